/*
 * Modal OK/Cancel dialog, owned by the focused window, that lists the user's orders in an
 * OroCommonLicenseOrderItemView and lets them pick one to activate. doOk accepts only when a row
 * is selected, clearing the canceled flag before disposing, so callers check the canceled state
 * and then read getSelectedOrder or getSelectedOrderId.
 */
package com.pelbeno.common.about.dialog;

import com.pelbeno.common.OroCommonMessages;
import com.pelbeno.common.ui.OkCancelCommonOptionDialog;
import com.pelbeno.common.ui.POSCommonMessageDialog;
import com.pelbeno.common.util.ClientOrderItem;
import com.pelbeno.common.util.GuiUtil;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;

public class OroCommonLicenseOrderSelectionDialog extends OkCancelCommonOptionDialog {
    private OroCommonLicenseOrderItemView itemView;

    public OroCommonLicenseOrderSelectionDialog(List<ClientOrderItem> items) {
        super(GuiUtil.getFocusedWindow());
       
        setModal(true);
        setTitle(OroCommonMessages.getString("OroLicenseOrderSelectionDialog.0"));
        setCaption("Your available orders");
        setOkButtonText("Activate");

        JPanel contentPanel = getContentPanel();
        contentPanel.setLayout(new BorderLayout(5, 5));

        itemView = new OroCommonLicenseOrderItemView(items);
        contentPanel.add(itemView);
    }

    public String getSelectedOrderId() {
        return itemView.getSelectedOrderId();
    }

    public ClientOrderItem getSelectedOrder(){
        return itemView.getSelectedOrder();
    }

    @Override
    public void doOk() {
        // With no selection an error is shown and the dialog stays open, which keeps the
        // selected-order getters from being asked for index -1.
        if (itemView.getSelectedRow() == -1) {
            POSCommonMessageDialog.showError(OroCommonMessages.getString("OroLicenseOrderSelectionDialog.7"));
            return;
        }

        setCanceled(false);
        dispose();
    }
}
