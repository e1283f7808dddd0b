/*
 * JUnit tests for OroCommonBeanTableModel. They cover columns bound to Item properties by name,
 * edits made through a real JTable that write back into the bean, and typed numbers parsed into
 * the property's type. They also check that a date cell renders DateUtil's text and that paging
 * indexes move by page size and stop at both ends. The editing tests call initTableRenderer on the
 * JTable and then drive its cell editor as a user would.
 */
package com.pelbeno.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.junit.Test;

import com.pelbeno.common.util.DateUtil;
import com.pelbeno.common.util.OroCommonBeanTableModel;
import com.pelbeno.common.util.OroCommonBeanTableModel.DataType;
import com.pelbeno.common.util.OroCommonBeanTableModel.EditMode;

public class BeanTableModelTest {

	/**
	 * A bean that the model reaches through its getters and setters by property name. Price and
	 * quantity stay null until a cell sets them.
	 */
	public static class Item {
		private String name;
		private Date added;
		private Double price;
		private Integer quantity;

		public Item(String name, Date added) {
			this.name = name;
			this.added = added;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Date getAdded() {
			return added;
		}

		public void setAdded(Date added) {
			this.added = added;
		}

		public Double getPrice() {
			return price;
		}

		public void setPrice(Double price) {
			this.price = price;
		}

		public Integer getQuantity() {
			return quantity;
		}

		public void setQuantity(Integer quantity) {
			this.quantity = quantity;
		}
	}

	/** Columns come from bean properties, an editable cell writes the bean, dates show through DateUtil. */
	@Test
	public void beanColumnsEditingAndDates() throws Exception {
		// A fixed instant, so the renderer's text can be compared with the same DateUtil call.
		Date added = new Date(1700000000000L);
		Item item = new Item("Tea", added);
		OroCommonBeanTableModel<Item> model = new OroCommonBeanTableModel<>(Item.class);
		model.addColumn("Name", "name", EditMode.EDITABLE);
		// No EditMode is given, and the isCellEditable assertion shows that such a column is
		// read-only.
		model.addColumn("Added", "added");
		model.addRow(item);

		assertEquals(2, model.getColumnCount());
		assertEquals("Added", model.getColumnName(1));
		assertEquals("Tea", model.getValueAt(0, 0));
		assertTrue(model.isCellEditable(0, 0));
		assertFalse(model.isCellEditable(0, 1));

		JTable table = new JTable(model);
		model.initTableRenderer(table);
		assertTrue(table.editCellAt(0, 0));
		((JTextField) table.getEditorComponent()).setText("Coffee");
		// Stopping the edit makes JTable call setValueAt with the typed text, which must reach
		// Item.setName for the next assertion to pass.
		table.getCellEditor().stopCellEditing();
		assertEquals("Coffee", item.getName());

		// prepareRenderer returns the renderer component filled with the value for row 0, column
		// 1, without painting the table.
		Component cell = table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1);
		assertEquals(DateUtil.formatDateAsString(added), ((JLabel) cell).getText());
	}

	/** Text typed into a number or integer cell reaches the bean as the property's number type. */
	@Test
	public void numberCellsWriteConvertedValues() throws Exception {
		Item item = new Item("Tea", null);
		OroCommonBeanTableModel<Item> model = new OroCommonBeanTableModel<>(Item.class);
		// A MONEY column over a Double property. The text 9.99 must arrive as Double 9.99.
		model.addColumn("Price", "price", EditMode.EDITABLE, SwingConstants.RIGHT, DataType.MONEY);
		model.addColumn("Quantity", "quantity", EditMode.EDITABLE, SwingConstants.RIGHT, DataType.INTEGER);
		model.addRow(item);
		JTable table = new JTable(model);
		model.initTableRenderer(table);

		type(table, 0, "9.99");
		assertEquals(Double.valueOf(9.99), item.getPrice());
		type(table, 1, "7");
		assertEquals(Integer.valueOf(7), item.getQuantity());
		// Text that is no number leaves the bean as it was.
		type(table, 1, "seven");
		assertEquals(Integer.valueOf(7), item.getQuantity());
	}

	/** Types the text into the cell's own editor and presses Enter. */
	private static void type(JTable table, int column, String text) {
		assertTrue(table.editCellAt(0, column));
		JTextField field = (JTextField) table.getEditorComponent();
		field.setText(text);
		// Fires the field's action listeners, as Enter would. The editor must close even for text
		// like "seven", which leaves the bean unchanged.
		field.postActionEvent();
		assertFalse(table.isEditing());
	}

	/** Paging moves by the page size and stops at both ends. */
	@Test
	public void paging() {
		// A page size of 50 over 120 rows, so pages start at 0, 50 and 100.
		OroCommonBeanTableModel<Item> model = new OroCommonBeanTableModel<>(Item.class, 50);
		model.setNumRows(120);
		assertFalse(model.hasPrevious());
		assertTrue(model.hasNext());
		assertEquals(50, model.getNextRowIndex());

		model.setCurrentRowIndex(100);
		// From 100, the next page would start at 150, beyond the 120 rows.
		assertFalse(model.hasNext());
		assertTrue(model.hasPrevious());
		assertEquals(50, model.getPreviousRowIndex());

		model.setCurrentRowIndex(20);
		// 20 - 50 would be negative, so the previous index stops at 0.
		assertEquals(0, model.getPreviousRowIndex());
	}
}
