/*
 * Tests the booking DAOs against an H2 in-memory database. Helpers save stores and customers with
 * fields derived from their arguments. The tests then check the finders, login by user name or
 * email, and update and delete for each entity type. All tests share one database with no clearing
 * in between, so each uses its own ids and names.
 */
package com.pelbeno.tablebooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelbeno.tablebooking.model.Admin;
import com.pelbeno.tablebooking.model.Customer;
import com.pelbeno.tablebooking.model.RegisteredTerminals;
import com.pelbeno.tablebooking.model.Store;
import com.pelbeno.tablebooking.model.StoreTable;
import com.pelbeno.tablebooking.model.Table;
import com.pelbeno.tablebooking.model.UpdateInfo;
import com.pelbeno.tablebooking.model.dao.AdminDAO;
import com.pelbeno.tablebooking.model.dao.CustomerDAO;
import com.pelbeno.tablebooking.model.dao.RegisteredTerminalsDAO;
import com.pelbeno.tablebooking.model.dao.StoreDAO;
import com.pelbeno.tablebooking.model.dao.StoreTableDAO;
import com.pelbeno.tablebooking.model.dao.TableDAO;
import com.pelbeno.tablebooking.model.dao.UpdateInfoDAO;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

public class TableBookingDAOTest {

    @BeforeClass
    public static void inMemoryDatabase() {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
        // so rows saved in one session are still there in the next.
        System.setProperty("hibernate.connection.url", "jdbc:h2:mem:booking;DB_CLOSE_DELAY=-1");
    }

    private static Store store(String storeId, String userName) {
        Store store = new Store();
        store.setStoreId(storeId);
        store.setUserName(userName);
        store.setEmail(userName + "@example.com");
        store.setPassword("pw-" + userName);
        store.setPhone("555-" + storeId);
        StoreDAO.getInstance().save(store);
        return store;
    }

    /**
     * Every customer gets password "pw"; the email and phone given drive the lookups tested below.
     */
    private static Customer customer(String userName, String email, String phone) {
        Customer customer = new Customer();
        customer.setUserName(userName);
        customer.setEmail(email);
        customer.setPassword("pw");
        customer.setPhone(phone);
        CustomerDAO.getInstance().save(customer);
        return customer;
    }

    @Test
    public void storeFindersAndLogin() {
        StoreDAO dao = StoreDAO.getInstance();
        // A second store is saved first, so each finder must pick the right row, not merely the
        // only one.
        store("S-9", "other");
        Integer id = store("S-1", "harbour").getId();
        assertEquals(id, dao.findByUserName("harbour").getId());
        assertEquals(id, dao.findByID("S-1").getId());
        assertEquals(id, dao.findByUserNameAndPassword("harbour", "pw-harbour").getId());
        // Login takes the email in the user-name slot as well as the user name.
        assertEquals(id, dao.findByUserNameAndPassword("harbour@example.com", "pw-harbour").getId());
        assertNull(dao.findByUserNameAndPassword("harbour", "pw-other"));
        // An empty user name matches no store, even with a correct password.
        assertNull(dao.findByUserNameAndPassword("", "pw-harbour"));
        // With a null email the store is still found by its phone.
        assertEquals(id, dao.findByEmailOrContact(null, "555-S-1").getId());

        Store store = dao.get(id);
        store.setPhone("555-0199");
        dao.update(store);
        // The email matches nobody, but the updated phone does, which also proves the update was
        // stored.
        assertEquals(id, dao.findByEmailOrContact("nobody@example.com", "555-0199").getId());
        dao.delete(store);
        assertNull(dao.findByUserName("harbour"));
    }

    @Test
    public void customerFindsByEmailFirstElsePhone() {
        CustomerDAO dao = CustomerDAO.getInstance();
        Integer ann = customer("ann", "ann@example.com", "555-0001").getId();
        Integer bob = customer("bob", "bob@example.com", "555-0002").getId();
        // The email names ann while the phone belongs to bob; the email match wins.
        assertEquals(ann, dao.findByEmailOrContact("ann@example.com", "555-0002").getId());
        // A blank email falls through to the phone lookup.
        assertEquals(bob, dao.findByEmailOrContact("", "555-0002").getId());
        // A non-blank email that matches nobody gives null; the phone is not tried even though it
        // matches bob.
        assertNull(dao.findByEmailOrContact("nobody@example.com", "555-0002"));
        // Blank email and null phone match nothing.
        assertNull(dao.findByEmailOrContact("", null));
        assertEquals(bob, dao.findByUserName("bob").getId());
        assertEquals(ann, dao.findByUserNameAndPassword("ann@example.com", "pw").getId());
        assertNull(dao.findByUserNameAndPassword("ann", "wrong"));
    }

    @Test
    public void adminLoginAndFindByUser() {
        AdminDAO dao = AdminDAO.getInstance();
        Admin admin = new Admin();
        admin.setUserName("root");
        admin.setEmail("root@example.com");
        admin.setPassword("secret");
        // save returns the generated key as a Serializable, hence the cast.
        Integer id = (Integer) dao.save(admin);
        assertEquals(id, dao.findByUserNameAndPassword("root", "secret").getId());
        assertEquals(id, dao.findByUserNameAndPassword("root@example.com", "secret").getId());
        assertNull(dao.findByUserNameAndPassword("root", "wrong"));
        assertEquals("root", dao.findByUser(admin).getUserName());
        Admin unknown = new Admin();
        // A key 100 above the saved one is expected to be unused in this fresh database.
        unknown.setId(id + 100);
        assertNull(dao.findByUser(unknown));
    }

    @Test
    public void tablesStoreTablesUpdateInfoAndTerminals() {
        Store store = store("S-4", "corner");
        TableDAO tables = TableDAO.getInstance();
        Table table = new Table();
        table.setCapacity(2);
        table.setStore(store);
        Integer tableId = tables.save(table);
        table.setCapacity(6);
        tables.update(table);
        assertEquals(Integer.valueOf(6), tables.get(tableId).getCapacity());
        assertEquals("corner", tables.get(tableId).getStore().getUserName());
        // contains compares with equals, so a Table from findAll must count as equal to the saved
        // instance.
        assertTrue(tables.findAll().contains(table));
        tables.delete(tableId);
        assertNull(tables.get(tableId));

        StoreTableDAO storeTables = StoreTableDAO.getInstance();
        StoreTable storeTable = new StoreTable();
        storeTable.setCapacity(8);
        storeTable.setStore(store);
        Integer storeTableId = storeTables.save(storeTable);
        // The load, refresh and delete overloads use a session the caller owns. Closing it in
        // finally releases it even when an assert fails.
        Session session = storeTables.createNewSession();
        try {
            StoreTable loaded = storeTables.load(storeTableId, session);
            storeTables.refresh(loaded, session);
            assertEquals(Integer.valueOf(8), loaded.getCapacity());
            storeTables.delete(loaded, session);
        } finally {
            storeTables.closeSession(session);
        }
        // The only store table this test saved was deleted through that session, so none remain.
        assertTrue(storeTables.findAll().isEmpty());

        UpdateInfoDAO updates = UpdateInfoDAO.getInstance();
        UpdateInfo info = new UpdateInfo();
        info.setCount(1);
        info.setUpdateAvailable(Boolean.FALSE);
        // The first call inserts and assigns an id; the second updates the same row, which the
        // size of 1 below confirms.
        updates.saveOrUpdate(info);
        info.setUpdateAvailable(Boolean.TRUE);
        updates.saveOrUpdate(info);
        assertTrue(updates.get(info.getId()).isUpdateAvailable());
        assertEquals(1, updates.findAll().size());
        updates.delete(info);
        assertTrue(updates.findAll().isEmpty());

        RegisteredTerminalsDAO terminals = RegisteredTerminalsDAO.getInstance();
        Integer terminalId = terminals.save(new RegisteredTerminals());
        assertEquals(terminalId, terminals.get(terminalId).getId());
        terminals.delete(terminalId);
        // Terminals saved elsewhere may remain, so only the deleted id is checked for absence.
        assertFalse(terminals.findAll().stream().anyMatch(t -> terminalId.equals(t.getId())));
    }
}
