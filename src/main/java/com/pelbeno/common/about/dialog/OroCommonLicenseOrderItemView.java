/*
 * Panel holding a single-selection table of ClientOrderItem rows, showing product name, quantity
 * and activated count through bean-property columns. The constructor fills the model from the
 * given list and preselects the first row when there is one, so a caller reading the selection
 * right away gets an order. Selection accessors read the model list at the table's selected row
 * index, which matches the model index because no row sorter is installed.
 */
package com.pelbeno.common.about.dialog;

import com.telvelix.swing.PosUIManager;
import com.pelbeno.common.util.ClientOrderItem;
import com.pelbeno.common.util.OroCommonBeanTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Use to display list of orders for a license
 *
 */
public class OroCommonLicenseOrderItemView extends JPanel {
    /**
     * Columns are bound by property name to name, numberOfTerminals and activeTerminals of
     * ClientOrderItem.
     */
    private OroCommonBeanTableModel<ClientOrderItem> tableModel;
    private JTable table;

    public OroCommonLicenseOrderItemView(List<ClientOrderItem> items) {
        setLayout(new BorderLayout(5, 5));

        tableModel = new OroCommonBeanTableModel<ClientOrderItem>(ClientOrderItem.class);
        tableModel.addColumn("Product name", "name");
        tableModel.addColumn("Quantity", "numberOfTerminals");
        tableModel.addColumn("Activated", "activeTerminals");

        table = new JTable(tableModel);
        // Row height is scaled by PosUIManager from a base of 60.
        int rowHeight = PosUIManager.getSize(60);
        table.setRowHeight(rowHeight);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            LicenseOrderItemCellRenderer cellRenderer = new LicenseOrderItemCellRenderer(5, 10);

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component tableCellRendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if(column == 0){
                    tableCellRendererComponent = cellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }
                return tableCellRendererComponent;
            }
        });

        add(new JScrollPane(table));
        table.getTableHeader().setPreferredSize(PosUIManager.getSize(0, 40));
        tableModel.setRows(items);

        // A null or empty list leaves nothing selected, so getSelectedRow returns -1.
        if (items != null && !items.isEmpty()) {
            //select first row
            table.getSelectionModel().setSelectionInterval(0, 0);
        }

        TableColumnModel columnModel = table.getColumnModel();
        // Quantity and Activated columns are pinned to 90 pixels, leaving the remaining width to
        // the product name.
        columnModel.getColumn(1).setMinWidth(90);
        columnModel.getColumn(1).setMaxWidth(90);
        columnModel.getColumn(2).setMinWidth(90);
        columnModel.getColumn(2).setMaxWidth(90);

        // Left-aligns only the product name header; the other headers keep the default renderer.
        DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
        leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        table.getColumnModel().getColumn(0).setHeaderRenderer(leftRenderer);
    }

    /**
     * Requires a selected row: with none, the index is -1 and the list lookup throws, so callers
     * check getSelectedRow first, as the selection dialog does.
     */
    public String getSelectedOrderId() {
        return tableModel.getRows().get(table.getSelectedRow()).getId();
    }

    public ClientOrderItem getSelectedOrder(){
        return tableModel.getRows().get(table.getSelectedRow());
    }

    public int getSelectedRow() {
        return table.getSelectedRow();
    }

    /**
     * Renderer that wraps cell text in an HTML div sized to the column width so long text wraps,
     * inside a padded border that draws the bottom and right grid lines.
     */
    private class LicenseOrderItemCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
        public LicenseOrderItemCellRenderer(int verticalPadding, int horizontalPadding) {
            setOpaque(true);
            int v = PosUIManager.getSize(verticalPadding);
            int h = PosUIManager.getSize(horizontalPadding);
            setBorder(BorderFactory.createCompoundBorder(new MatteBorder(0, 0, 1, 1, UIManager.getColor("Table.gridColor")), new EmptyBorder(v, h, v, h)));
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            int width = table.getColumnModel().getColumn(column).getWidth();

            if (value != null) {
                String text = value.toString();
                setText("<html><div style='width: " + width + ";'>" + text + "</div></html>");
            }
            else {
                setText("");
            }

            // Grows the row to fit wrapped text but never shrinks it, e.g. a 60 px row becomes 84
            // px if the text needs 84; a preferred height of 0 or 1 is ignored.
            int prefHeight = getPreferredSize().height;
            if (prefHeight > 1 && table.getRowHeight(row) < prefHeight) {
                table.setRowHeight(row, prefHeight);
            }

            // Colors are reapplied on each call because this single component instance renders
            // every cell.
            if (isSelected) {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            }
            else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }

            return this;
        }
    }
}
