/*
 * OK/Cancel dialog that offers one radio button per ClientOrderItem, labelled with the item's
 * type, and reports which item was picked. The buttons share a ButtonGroup, so at most one is
 * selected, and none is selected at first. doOk refuses to close until a choice exists, then
 * clears the canceled flag, after which getSelectedItem returns the chosen item.
 */
package com.pelbeno.common.about.dialog;

import com.pelbeno.common.OroCommonMessages;
import com.pelbeno.common.ui.OkCancelCommonOptionDialog;
import com.pelbeno.common.ui.POSCommonMessageDialog;
import com.pelbeno.common.util.ClientOrderItem;
import com.pelbeno.common.util.GuiUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class OroCommonLicenseTypeSelectionDialog extends OkCancelCommonOptionDialog {
    private JPanel optionsPanel;

    public OroCommonLicenseTypeSelectionDialog(List<ClientOrderItem> items){
        super(GuiUtil.getFocusedWindow());

        setTitle("License type");
        setCaption("Select license type");

        JPanel contentPanel = getContentPanel();
        contentPanel.setLayout(new BorderLayout(5,5));

        optionsPanel = new JPanel(new MigLayout("hidemode 3"));
        addRadioButtons(items);

        contentPanel.add(new JScrollPane(optionsPanel));
    }

    /**
     * items must be non-null; an empty list leaves the panel empty and OK can never succeed.
     */
    private void addRadioButtons(List<ClientOrderItem> items){
        ButtonGroup group = new ButtonGroup();

        for (ClientOrderItem item : items) {
            OrderTypeRadioButton button = new OrderTypeRadioButton(item);
            optionsPanel.add(button);

            group.add(button);
        }
    }

    /**
     * Finds the choice by scanning the panel's components for a selected OrderTypeRadioButton, and
     * returns null when none is selected.
     */
    public ClientOrderItem getSelectedItem(){
        for(Component c: optionsPanel.getComponents()){
            if(c instanceof OrderTypeRadioButton){
                OrderTypeRadioButton button = (OrderTypeRadioButton) c;

                if(button.isSelected()){
                    return button.getOrderItem();
                }
            }
        }

        return null;
    }

    @Override
    public void doOk() {
        if (getSelectedItem() == null) {
            POSCommonMessageDialog.showError(OroCommonMessages.getString("OroLicenseOrderSelectionDialog.7"));
            return;
        }

        setCanceled(false);
        dispose();
    }

    /**
     * Radio button that carries its ClientOrderItem so the selection maps straight back to the
     * item.
     */
    class OrderTypeRadioButton extends JRadioButton {
        private ClientOrderItem orderItem;

        public OrderTypeRadioButton(ClientOrderItem orderItem){
            super(orderItem.getType());

            this.orderItem = orderItem;
        }

        public ClientOrderItem getOrderItem() {
            return orderItem;
        }
    }
}
