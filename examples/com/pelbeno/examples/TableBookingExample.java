/*
 * Saves one row of each booking entity and reads them back through the DAO finders, printing one
 * line per lookup. The saves run in dependency order. The table points at the store, so the store
 * is saved first, and save hands back the table's generated id for the final get. Each lookup
 * result goes through the print overload matching its static type, and a null result prints as
 * "none".
 */
package com.pelbeno.examples;

import com.pelbeno.tablebooking.model.Admin;
import com.pelbeno.tablebooking.model.Customer;
import com.pelbeno.tablebooking.model.Store;
import com.pelbeno.tablebooking.model.Table;
import com.pelbeno.tablebooking.model.dao.AdminDAO;
import com.pelbeno.tablebooking.model.dao.CustomerDAO;
import com.pelbeno.tablebooking.model.dao.StoreDAO;
import com.pelbeno.tablebooking.model.dao.TableDAO;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Table booking example: saves a store, a customer, an admin and a table in the embedded H2
 * database that hibernate.cfg.xml names, then prints what the finders return for them.
 */
public class TableBookingExample {
    // Keeps Hibernate's start-up notes and deprecation warnings out of the printed results.
    private static final Logger HIBERNATE_LOG = Logger.getLogger("org.hibernate");

    public static void main(String[] args) {
        // The level holds only while the logger stays reachable, which the static field ensures;
        // java.util.logging keeps its loggers only weakly.
        HIBERNATE_LOG.setLevel(Level.SEVERE);
        StoreDAO storeDAO = StoreDAO.getInstance();
        Store store = new Store();
        store.setStoreId("S-1");
        store.setUserName("harbour");
        store.setEmail("harbour@example.com");
        store.setPassword("secret");
        store.setPhone("555-0100");
        storeDAO.save(store);

        Customer customer = new Customer();
        customer.setUserName("ann");
        customer.setEmail("ann@example.com");
        customer.setPassword("pw");
        customer.setPhone("555-0111");
        CustomerDAO.getInstance().save(customer);

        Admin admin = new Admin();
        admin.setUserName("root");
        admin.setEmail("root@example.com");
        admin.setPassword("admin");
        AdminDAO.getInstance().save(admin);

        Table table = new Table();
        table.setCapacity(4);
        table.setStore(store);
        // save returns the generated key as an Integer, which is kept so the table can be read
        // back with get further down.
        Integer tableId = TableDAO.getInstance().save(table);

        print("store by user name", storeDAO.findByUserName("harbour"));
        print("store by store id", storeDAO.findByID("S-1"));
        print("store login by email", storeDAO.findByUserNameAndPassword("harbour@example.com", "secret"));
        // This passes the user name with a wrong password, and prints "none" if the finder returns
        // null.
        print("store login, wrong password", storeDAO.findByUserNameAndPassword("harbour", "wrong"));
        // The email is null here, so the phone is the only value given to match on.
        print("store by phone", storeDAO.findByEmailOrContact(null, "555-0100"));
        print("customer login", CustomerDAO.getInstance().findByUserNameAndPassword("ann", "pw"));
        print("customer by phone", CustomerDAO.getInstance().findByEmailOrContact(null, "555-0111"));
        // The result is kept in a variable because findByUser, two lines down, takes the logged-in
        // admin itself.
        Admin loggedIn = AdminDAO.getInstance().findByUserNameAndPassword("root@example.com", "admin");
        print("admin login by email", loggedIn);
        print("admin by user", AdminDAO.getInstance().findByUser(loggedIn));
        Table saved = TableDAO.getInstance().get(tableId);
        // The count covers every row findAll returns, not only the table saved in this run.
        System.out.println("table " + tableId + ": capacity " + saved.getCapacity() + " at store "
                + saved.getStore().getUserName() + "; tables in all: " + TableDAO.getInstance().findAll().size());
    }

    /**
     * Store lines also show the store id next to the generated id.
     */
    private static void print(String what, Store store) {
        System.out.println(what + ": " + (store == null ? "none" : "store " + store.getId() + " " + store.getStoreId() + " " + store.getUserName() + " " + store.getEmail()));
    }

    private static void print(String what, Customer customer) {
        System.out.println(what + ": " + (customer == null ? "none" : "customer " + customer.getId() + " " + customer.getUserName() + " " + customer.getEmail()));
    }

    private static void print(String what, Admin admin) {
        System.out.println(what + ": " + (admin == null ? "none" : "admin " + admin.getId() + " " + admin.getUserName() + " " + admin.getEmail()));
    }
}
