/*
 * A Swing table model whose rows are JavaBeans of one class and whose columns are bean properties.
 * Each cell is read and written through its property's getter and setter, found by reflection.
 * Callers add columns first, then load rows, then call initTableRenderer on a JTable that uses
 * this model. That call installs the shared renderer and a text-field editor for each editable
 * column's class. The model also stores paging counters and sort settings for callers, but it
 * neither pages nor sorts its own rows.
 */
package com.pelbeno.common.util;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang.ClassUtils;

import net.miginfocom.swing.MigLayout;

public class OroCommonBeanTableModel<M> extends AbstractTableModel {
	/**
	 * Total row count as reported by the caller for paging; it is independent of rows.size().
	 */
	private int numRows;
	/**
	 * Offset of the first row of the current page within the full result set, not an index into
	 * rows.
	 */
	private int currentRowIndex;
	private int pageSize = 100;

	private List<M> rows = new ArrayList<M>();
	private List<BeanColumn> columns = new ArrayList<BeanColumn>();
	private Class<?> beanClass;
	private BeanTableCellEditor numberEditor;
	private BeanTableCellEditor integerEditor;
	private BeanTableCellEditor textEditor;

	private String sortBy;

	private boolean ascOrder;

	public OroCommonBeanTableModel(Class<?> beanClass) {
		// The one-argument constructor uses a page size of 50, replacing the field's initial 100.
		this(beanClass, 50);
	}

	public OroCommonBeanTableModel(Class<?> beanClass, int pageSize) {
		this.beanClass = beanClass;
		this.pageSize = pageSize;

		// Each editor gets its own text field, so number and integer columns can be right-aligned
		// while text stays leading.
		JTextField txtDoubleField = new JTextField();
		txtDoubleField.setHorizontalAlignment(SwingConstants.RIGHT);
		numberEditor = new BeanTableCellEditor(txtDoubleField);
		numberEditor.setClickCountToStart(1);

		JTextField txtIntegerField = new JTextField();
		txtIntegerField.setHorizontalAlignment(SwingConstants.RIGHT);
		integerEditor = new BeanTableCellEditor(txtIntegerField);
		integerEditor.setClickCountToStart(1);

		JTextField txtTextField = new JTextField();
		textEditor = new BeanTableCellEditor(txtTextField);
		textEditor.setClickCountToStart(1);
	}

	public void setDoubleTextFieldLength(int digitLength, int decimalPlaces) {
	}

	public enum EditMode {
		NON_EDITABLE,
		EDITABLE,
	}

	public enum DataType {
		MONEY,
		NUMBER,
		DATE,
		INTEGER;
	}

	/**
	 * Describes one column: its header, whether it may be edited, the bean property behind it, and
	 * its alignment and data type. The data type drives both the editor choice and how the value
	 * is rendered.
	 */
	public static class BeanColumn {
		private String name;
		private EditMode editMode;
		private PropertyDescriptor descriptor;
		private int horizontalAlignment = SwingConstants.LEADING;
		private DataType dataType;

		public BeanColumn(String name, EditMode mode, PropertyDescriptor descriptor, int horizontalAlignment,
				DataType dataType) {
			this.name = name;
			this.editMode = mode;
			this.descriptor = descriptor;
			this.horizontalAlignment = horizontalAlignment;
			this.dataType = dataType;
		}

		public boolean isEditable() {
			if (editMode == null)
				return false;

			if (editMode == EditMode.EDITABLE)
				return true;
			return false;
		}

		public int getHorizontalAlignment() {
			return horizontalAlignment;
		}

		public void setHorizontalAlignment(int horizontalAlignment) {
			this.horizontalAlignment = horizontalAlignment;
		}

		public DataType getDataType() {
			return dataType;
		}
	}

	public void addColumn(String columnName, String propertyName, EditMode editMode) {
		addColumn(columnName, propertyName, editMode, SwingConstants.LEADING, null);
	}

	/**
	 * PropertyDescriptor needs a getter and setter for propertyName on beanClass. If it cannot
	 * find them, the error is logged and no column is added, so later columns move down one index.
	 */
	public void addColumn(String columnName, String propertyName, EditMode editMode, int horizontalAlignment,
			DataType dataType) {
		try {
			PropertyDescriptor descriptor = new PropertyDescriptor(propertyName, beanClass);

			columns.add(new BeanColumn(columnName, editMode, descriptor, horizontalAlignment, dataType));
		} catch (Exception ex) {
			OroLog.error(getClass(), ex);
		}
	}

	public void addColumn(String columnName, String propertyName) {
		addColumn(columnName, propertyName, EditMode.NON_EDITABLE);
	}

	public void addColumn(String columnName, String propertyName, int horizontalAlignment, DataType dataType) {
		addColumn(columnName, propertyName, EditMode.NON_EDITABLE, horizontalAlignment, dataType);
	}

	public void addRow(int currentIndex, M row) {
		rows.add(currentIndex, row);
		fireTableDataChanged();
	}

	public void addRow(M row) {
		rows.add(row);

		fireTableDataChanged();
	}

	public void removeRow(M row) {
		// Removes the first row that equals the given bean, as decided by equals(); nothing
		// changes if no row matches.
		rows.remove(row);

		fireTableDataChanged();
	}

	public void removeRow(int index) {
		rows.remove(index);
		fireTableRowsDeleted(index, index);
	}

	public void removeAll() {
		rows.clear();
		fireTableDataChanged();
	}

	/**
	 * Each addRow call fires its own change event, and a final event is fired after the loop; a
	 * null list is ignored.
	 */
	public void addRows(List<M> rows) {
		if (rows == null) {
			return;
		}
		for (M m : rows) {
			addRow(m);
		}
		fireTableDataChanged();
	}

	public void setRows(List rows) {
		// The model adopts the caller's list itself, so later changes made through that reference
		// show in the table only once an event is fired. A null list gives zero rows in
		// getRowCount.
		this.rows = rows;

		fireTableDataChanged();
	}

	public int getColumnCount() {
		return columns.size();
	}

	public int getRowCount() {
		if (rows == null)
			return 0;
		return rows.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		BeanColumn beanColumn = columns.get(columnIndex);

		Object bean = rows.get(rowIndex);

		Object value = null;

		try {
			// Read errors are logged and the cell shows null instead of failing the repaint.
			value = beanColumn.descriptor.getReadMethod().invoke(bean);
		} catch (Exception ex) {
			OroLog.error(getClass(), ex);
		}
		return value;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		Object bean = rows.get(rowIndex);
		BeanColumn beanColumn = columns.get(columnIndex);
		try {
			// The number and integer editors hand in the edited text: convert it to the property's number type.
			Class<?> type = ClassUtils.primitiveToWrapper(beanColumn.descriptor.getPropertyType());
			// Builds the wrapper from its String constructor. For example, "12.5" for a double
			// property becomes Double 12.5, since primitiveToWrapper maps double to Double. Text
			// that cannot be parsed throws inside the try, so the error is logged and the bean is
			// left unchanged.
			if (value instanceof String && Number.class.isAssignableFrom(type)) {
				value = type.getConstructor(String.class).newInstance(value);
			}
			beanColumn.descriptor.getWriteMethod().invoke(bean, value);
		} catch (Exception ex) {
			OroLog.error(getClass(), ex);
		}
	}

	public Class<?> getColumnClass(int columnIndex) {
		// Primitive getters report primitive classes such as double.class, and JTable picks
		// renderers and editors by this class.
		return columns.get(columnIndex).descriptor.getReadMethod().getReturnType();
	}

	public String getColumnName(int column) {
		return columns.get(column).name;
	}

	public BeanColumn getColumn(int col) {
		return columns.get(col);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Same test as BeanColumn.isEditable: a null mode counts as not editable.
		return columns.get(columnIndex).editMode == EditMode.EDITABLE;
	}

	public void setRow(int rowIndex, M bean) {
		getRows().set(rowIndex, bean);
		fireTableRowsUpdated(rowIndex, rowIndex);
	}

	public M getRow(int rowIndex) {
		return getRows().get(rowIndex);
	}

	public List<M> getRows() {
		return rows;
	}

	// for table paging
	public int getNumRows() {
		return numRows;
	}

	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

	public int getCurrentRowIndex() {
		return currentRowIndex;
	}

	public void setCurrentRowIndex(int currentRowIndex) {
		this.currentRowIndex = currentRowIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * True while another page starts before numRows. For example, current 0, page size 50 and
	 * numRows 120 give 50 < 120, which is true; at current 100, 150 >= 120, which is false.
	 */
	public boolean hasNext() {
		return currentRowIndex + pageSize >= numRows ? false : true;
	}

	public boolean hasPrevious() {
		return currentRowIndex <= 0 ? false : true;
	}

	public int getNextRowIndex() {
		// With no rows known, the next page restarts at 0 instead of jumping ahead by a page.
		if (numRows == 0) {
			return 0;
		}

		return getCurrentRowIndex() + getPageSize();
	}

	public int getPreviousRowIndex() {
		// Steps back one page and clamps at 0. For example, current 30 with page size 50 gives
		// -20, which becomes 0.
		int index = getCurrentRowIndex() - getPageSize();
		if (index < 0) {
			index = 0;
		}
		return index;
	}

	/**
	 * Call this after every column is added and before the user reorders columns. The loop passes
	 * model indexes to table.getColumnClass, which expects view indexes.
	 */
	public void initTableRenderer(JTable table) {
		table.setShowGrid(true);
		
		BeanTableCellRenderer cellRenderer = new BeanTableCellRenderer();
		table.setDefaultRenderer(Boolean.class, cellRenderer);
		table.setDefaultRenderer(Object.class, cellRenderer);
		table.setDefaultRenderer(Double.class, cellRenderer);
		table.setDefaultRenderer(Number.class, cellRenderer);
		table.setDefaultRenderer(Date.class, cellRenderer);
		table.setRowHeight(30);
		
		// Editors are registered per column class, not per column. If two editable columns share a
		// class but have different data types, the later column's editor wins for both.
		// Non-editable columns register nothing.
		for (int c = 0; c < columns.size(); c++) {
			BeanColumn beanColumn = columns.get(c);
			if (beanColumn.isEditable()) {
				if (beanColumn.getDataType() == DataType.MONEY || beanColumn.getDataType() == DataType.NUMBER) {
					table.setDefaultEditor(table.getColumnClass(c), numberEditor);
				}
				else if (beanColumn.getDataType() == DataType.INTEGER) {
					table.setDefaultEditor(table.getColumnClass(c), integerEditor);
				} else {
					table.setDefaultEditor(table.getColumnClass(c), textEditor);
				}
			}
		}
	}

	/**
	 * Renders cells by value type, checked in this order: Boolean as a centered checkbox, byte[]
	 * as an image, Color as a filled swatch, and Date as formatted text. Other values go through
	 * the column's data type. The renderer is installed for several classes, and the same instance
	 * serves them all.
	 */
	public static class BeanTableCellRenderer extends DefaultTableCellRenderer {
		private JCheckBox checkBox;
		
		private Border normalBorder = null;
		private Border selectedBorder = null;
		
		public BeanTableCellRenderer() {
			checkBox = new JCheckBox();
			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			// This cast assumes the table's model is an OroCommonBeanTableModel. The view index is
			// converted first, so moved columns still find their own BeanColumn.
			BeanColumn beanColumn = ((OroCommonBeanTableModel) table.getModel())
					.getColumn(table.convertColumnIndexToModel(column));

			setHorizontalAlignment(beanColumn.getHorizontalAlignment());

			// Both borders are built once, from the colors of the first table rendered. A later
			// change to that table's colors does not reach them.
			if (selectedBorder == null)
				selectedBorder = BorderFactory.createMatteBorder(5, 5, 5, 5, table.getSelectionBackground());
			
			if (normalBorder == null)
				normalBorder = BorderFactory.createMatteBorder(5, 5, 5, 5, table.getBackground());
			
			if (value instanceof Boolean) {
				// The same checkbox is reused for every Boolean cell, so it must be fully reset on
				// each call, as these lines do.
				checkBox.setSelected(Boolean.valueOf(value.toString()));
				checkBox.setBorder(table.getBorder());
				checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
				return checkBox;
			}

			else if (value instanceof byte[]) {
				byte[] imageBytes = (byte[]) value;
				// ImageIcon decodes the bytes of an image format such as PNG or JPEG; a new label
				// is created on every paint.
				ImageIcon icon = new ImageIcon(imageBytes);
				JLabel label = new JLabel(icon);
				if (isSelected) {
					label.setBorder(selectedBorder);
				} else {
					label.setBorder(normalBorder);
				}

				label.setHorizontalAlignment(SwingConstants.CENTER);
				return label;
			}
			
			else if (value instanceof Color) {
				JLabel label = new JLabel();
				JPanel panel = new JPanel(new MigLayout("fill,ins 0"));
				Color rowColor = (Color) value;
				label.setOpaque(true);
				label.setBackground(rowColor);
				if (isSelected) {
					// When selected, the swatch is framed in the selection color so the row
					// highlight still shows around the fill.
					label.setBorder(BorderFactory.createMatteBorder(5,5,5,5 ,table.getSelectionBackground()));
					panel.setBackground(table.getSelectionBackground());
					panel.setBorder(BorderFactory.createMatteBorder(1,1,1,1 ,table.getSelectionBackground()));
				} else {
					label.setBorder(normalBorder);
					panel.setBackground(table.getBackground());
					panel.setBorder(BorderFactory.createMatteBorder(1,1,1,1 ,table.getGridColor()));
				}
				
				panel.add(label, "grow");
				
				return panel;
			}
			else if (value instanceof Date) {
				String date = DateUtil.formatDateAsString((Date) value);
				return super.getTableCellRendererComponent(table, date, isSelected, hasFocus, row, column);
			}

			DataType dataType = beanColumn.getDataType();
			// Columns without a data type get plain default rendering.
			if (dataType == null) {
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}

			switch (dataType) {
			default:
				// Every data type currently takes the default branch. The value is wrapped in html
				// tags, so 12.5 renders from "<html>12.5</html>".
				return super.getTableCellRendererComponent(table, "<html>" + value + "</html>", isSelected, hasFocus,
						row, column);
			}

		}
	}

	/**
	 * An inner class, so it can only be created from a model instance. The editor returns the
	 * field's text as a String, which is why setValueAt converts it for number properties.
	 */
	class BeanTableCellEditor extends DefaultCellEditor {
		public BeanTableCellEditor(JTextField txtField) {
			super(txtField);
		}

		public Object getCellEditorValue() {
			return super.getCellEditorValue();
		}
	}

	/**
	 * Only records the sort settings for callers to read back; rows are not reordered here.
	 */
	public void setSortBy(String sortBy, boolean ascOrder) {
		this.sortBy = sortBy;
		this.ascOrder = ascOrder;
	}

	public boolean isAscOrder() {
		return ascOrder;
	}

	public String getSortBy() {
		return sortBy;
	}

}
