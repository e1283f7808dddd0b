/*
 * Shows a modal dialog that lists plugins in a table, shows the license details of the selected
 * row in a side panel, and lets the user start license activation for each plugin. Selecting a row
 * calls showPluginDetails. The button column and the details button both go through
 * doActivateWithLicense to activatePlugin, which opens the activation dialog, stores a valid new
 * license on the plugin, and then refreshes the table and the details. The static entry points
 * read a "do not prompt" flag from the application configuration, which is looked up by
 * reflection. They use it to decide whether to show the dialog, then save the checkbox choice and
 * build embedded licenses for plugins that have none.
 */
package com.pelbeno.licensemanager.ui;

import com.telvelix.extension.AbstractFloreantPlugin;
import com.telvelix.licensing.ProductLicenseInfo;
import com.pelbeno.common.OroCommonMessages;
import com.pelbeno.common.about.dialog.OroCommonLicenceActivationDialog;
import com.pelbeno.common.ui.CommonButtonColumn;
import com.pelbeno.common.ui.CommonListTableModel;
import com.pelbeno.common.ui.CommonPosButton;
import com.pelbeno.common.ui.CommonPosUtil;
import com.pelbeno.common.util.TerminalUtil;
import com.pelbeno.licensemanager.LicenseExpiredException;
import com.pelbeno.licensemanager.LicenseMode;
import com.pelbeno.licensemanager.LicenseUtil;
import com.pelbeno.licensemanager.OroLicense;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;
import org.jdesktop.swingx.JXTable;

/**
 * The table model, both cell renderers and the details panel all count a plugin as activated only
 * when its license is non-null and isValid() returns true.
 */
public class PluginsDialog extends JDialog {

	private Component parentComponent;
	/**
	 * Starts true, and the only code that assigns it also sets true, so isCanceled reports true
	 * after the dialog closes.
	 */
	private boolean canceled = true;
	private JXTable pluginTable;
	/**
	 * Created when the field is declared, so the constructor can add rows to it before the JXTable
	 * is built on it.
	 */
	private PluginTableModel tableModel = new PluginTableModel();
	private JPanel detailsPanel;
	private JButton continueButton;
	private JLabel captionLabel;
	/**
	 * Stays null unless the parent is a JFrame; it is later passed to every activation dialog this
	 * dialog opens.
	 */
	private Image iconImage;
	private JCheckBox doNotShowCheckBox;

	public PluginsDialog(List<AbstractFloreantPlugin> plugins, Component parent, String terminalKey) throws HeadlessException {
		// The owner is the currently focused window, while parentComponent is kept separately for
		// positioning in setVisible and for the activation flow.
		super(CommonPosUtil.getFocusedWindow());
		this.parentComponent = parent;
		setLayout(new BorderLayout());
		// Being modal makes setVisible(true) block until dispose, which
		// openPluginsActivationDialog relies on before it reads the checkbox.
		setModal(true);
		setTitle("TelveLix " + OroCommonMessages.getString("Plugins"));

		if (parent instanceof JFrame) {
			iconImage = ((JFrame) parent).getIconImage();
			setIconImage(iconImage);

		}

		JPanel topPanel = new JPanel(new MigLayout("fillx,hidemode 3", "[670]", "[][grow]"));

		captionLabel = new JLabel(OroCommonMessages.getString("InstallPlugin"));
		captionLabel.setFont(new Font(captionLabel.getFont().getName(), Font.BOLD, 24));
		captionLabel.setOpaque(true);

		topPanel.add(captionLabel, "h 40!,growx,center,wrap");

		topPanel.add(new JSeparator(), "growx,span");

		JPanel copyRightPanel = new JPanel(new MigLayout("fillx,hidemode 3,inset 10", "", ""));

		copyRightPanel.add(new JLabel("Copyright \u00a9 Example Corp"), "wrap");
		JTextField keyFld = new JTextField();
		keyFld.setText(terminalKey);
		keyFld.setEditable(false);
		keyFld.setBackground(Color.WHITE);

		copyRightPanel.add(new JLabel("Terminal key:"), "gaptop 20, split 2");
		copyRightPanel.add(keyFld, "gaptop 20, grow, wrap");

		doNotShowCheckBox = new JCheckBox(OroCommonMessages.getString("DoNotShowOnStartUp"));
		JPanel buttonPanel = new JPanel(new MigLayout("fillx,hidemode 3,ins 0 5 5 5,right"));

		continueButton = new JButton(OroCommonMessages.getString("ContinueButtonText"));
		continueButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				canceled = true;
				// Disposing the modal dialog returns control to the caller blocked in
				// setVisible(true).
				dispose();
			}
		});

		buttonPanel.add(new JSeparator(), "grow,gaptop 0px,span");

		buttonPanel.add(doNotShowCheckBox);

		buttonPanel.add(continueButton, "w 150!,h 40!,gapright 5!, right");
		// Rows are added in list order, and sorting is turned off below, so a table row index
		// always equals the model index that getRowData uses.
		for (AbstractFloreantPlugin plugin : plugins) {
			tableModel.addItem(plugin);
		}

		pluginTable = new JXTable(tableModel);
		pluginTable.setSortable(false);
		pluginTable.setRowHeight(CommonPosUtil.getSize(40));
		pluginTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Ignores intermediate events while the selection is still changing, so the
				// details panel is rebuilt only once per selection.
				if (e.getValueIsAdjusting()) {
					return;
				}

				int index = pluginTable.getSelectedRow();
				AbstractFloreantPlugin plugin = tableModel.getRowData(index);
				showPluginDetails(plugin);
			}
		});

		AbstractAction activatePluginAction = new AbstractAction() {
			// Overwritten on every action, so no row carries over between clicks.
			int selectedRow = -1;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Reads the clicked row from the event's action command; Integer.parseInt throws
				// NumberFormatException if the command is not numeric.
				selectedRow = Integer.parseInt(e.getActionCommand());

				if (selectedRow == -1) {
					return;
				}
				AbstractFloreantPlugin plugin = tableModel.getRowData(selectedRow);
				if (plugin == null) {
					return;
				}
				doActivateWithLicense(plugin);
			}
		};
		// Column 2 holds the activation buttons; both overrides below swap the button for a
		// centred "Activated" label when the row's license is valid.
		CommonButtonColumn installButtonColumn = new CommonButtonColumn(pluginTable, activatePluginAction, 2) {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				CommonPosButton comp = (CommonPosButton) super.getTableCellRendererComponent(table, value, isSelected,
						hasFocus, row, column);

				AbstractFloreantPlugin plugin = tableModel.getRowData(row);
				if (plugin.getLicense() != null && plugin.getLicense().isValid()) {
					JLabel activatedLabel = new JLabel(OroCommonMessages.getString("Activated"));
					activatedLabel.setOpaque(true);
					if (isSelected) {
						activatedLabel.setBackground(table.getSelectionBackground());
						activatedLabel.setForeground(table.getSelectionForeground());
					}
					else {
						activatedLabel.setBackground(table.getBackground());
						activatedLabel.setForeground(table.getForeground());
					}
					activatedLabel.setHorizontalAlignment(SwingConstants.CENTER);

					return activatedLabel;
				}

				comp.setText(OroCommonMessages.getString("Activate"));
				comp.setHorizontalAlignment(SwingConstants.CENTER);
				// Forces this row to the same height as row 0, so rows drawn with the button stay
				// uniform.
				table.setRowHeight(row, table.getRowHeight(0));
				return comp;
			}

			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
					int column) {
				AbstractFloreantPlugin plugin = tableModel.getRowData(row);
				if (plugin.getLicense() != null && plugin.getLicense().isValid()) {
					JLabel comp = new JLabel(OroCommonMessages.getString("Activated"));
					comp.setOpaque(true);
					if (isSelected) {
						comp.setBackground(table.getSelectionBackground());
						comp.setForeground(table.getSelectionForeground());
					}
					else {
						comp.setBackground(table.getBackground());
						comp.setForeground(table.getForeground());
					}
					comp.setHorizontalAlignment(SwingConstants.CENTER);

					return comp;
				}

				// Passes false for isSelected, so the editor button is built without selection
				// colouring.
				return super.getTableCellEditorComponent(table, value, false, row, column);
			}
		};

		// Both borders are 2 pixels in the table background colour, wrapped around the continue
		// button's own border, so column buttons get the same look with a gap around them.
		MatteBorder unselectedBorder = BorderFactory.createMatteBorder(2, 2, 2, 2, pluginTable.getBackground());
		MatteBorder focusBorder = BorderFactory.createMatteBorder(2, 2, 2, 2, pluginTable.getBackground());

		CompoundBorder unselectedButtonBorder = new CompoundBorder(unselectedBorder, continueButton.getBorder());
		CompoundBorder focusButtonBorder = new CompoundBorder(focusBorder, continueButton.getBorder());

		installButtonColumn.setUnselectedBorder(unselectedButtonBorder);
		installButtonColumn.setFocusBorder(focusButtonBorder);

		pluginTable.setCellSelectionEnabled(false);
		pluginTable.setRowSelectionAllowed(true);
		// With the table not focusable, clicks act through row selection and the button column
		// only, not keyboard cell focus.
		pluginTable.setFocusable(false);
		// Version is fixed at 120 pixels and the button column at 130; the plugin name column
		// takes the rest.
		pluginTable.getColumnModel().getColumn(1).setMinWidth(120);
		pluginTable.getColumnModel().getColumn(1).setMaxWidth(120);
		pluginTable.getColumnModel().getColumn(2).setMaxWidth(130);
		pluginTable.getColumnModel().getColumn(2).setMinWidth(130);

		pluginTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		detailsPanel = new JPanel();
		detailsPanel.setLayout(new BorderLayout());

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setPreferredSize(CommonPosUtil.getSize(850, 550));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		mainPanel.add(topPanel, BorderLayout.NORTH);

		// The table and details panel share this row through the 60% and 50% column constraints.
		JPanel panel = new JPanel(new MigLayout("fill", "[60%][50%]"));
		panel.add(new JScrollPane(pluginTable), "grow");
		panel.add(detailsPanel, "top,grow");

		mainPanel.add(panel);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		add(mainPanel);

		// Selecting row 0 fires the selection listener, so the first plugin's details are filled
		// in as soon as the dialog is built.
		pluginTable.getSelectionModel().addSelectionInterval(0, 0);
	}

	/**
	 * The text is changed without touching the listener, so a relabelled button still just
	 * disposes the dialog.
	 */
	public void setCancelButtonText(String text) {
		continueButton.setText(text);
	}

	public void setCaption(String s) {
		captionLabel.setText(s);
	}

	/**
	 * Rebuilds the details panel from scratch each time; a null plugin leaves it empty because
	 * removeAll runs first.
	 */
	private void showPluginDetails(AbstractFloreantPlugin plugin) {
		detailsPanel.removeAll();

		if (plugin == null) {
			return;
		}

		JPanel pluginDetailPanel = new JPanel(new MigLayout("inset 0 10 0 0,fillx", "[]", "[]"));

		JLabel headerLabel = new JLabel(OroCommonMessages.getString("PluginInfo"));
		Font headerFont = new Font(headerLabel.getFont().getName(), Font.BOLD, 24);
		Font componentFont = new Font(headerLabel.getFont().getName(), Font.PLAIN, 16);
		headerLabel.setFont(headerFont);

		pluginDetailPanel.add(headerLabel, "wrap");
		pluginDetailPanel.add(new JSeparator(), "growx,span,wrap");

		// Added with the product name first, then replaced by the license display name below when
		// one is present; the label is already in the panel, so only its text changes.
		JLabel productName = new JLabel(plugin.getProductName());
		productName.setFont(componentFont);
		pluginDetailPanel.add(productName, "wrap");
		if (StringUtils.isNotBlank(plugin.getProductVersion())) {
			JLabel pluginVersion = new JLabel(OroCommonMessages.getString("VersionText") + plugin.getProductVersion());
			pluginVersion.setFont(componentFont);
			pluginDetailPanel.add(pluginVersion, "gapbottom 20!,wrap");
		}

		OroLicense pluginLicense = plugin.getLicense();

		if (pluginLicense != null) {

			if (StringUtils.isNotBlank(pluginLicense.getDisplayName())) {
				productName.setText(pluginLicense.getDisplayName());
			}

			// An uninitialised license shows only a large notice, and every issuer, holder, date
			// and expiry row is skipped.
			if (pluginLicense.getLicenseMode() == LicenseMode.UNINILIZED) {
				JLabel notValidLabel = new JLabel(OroCommonMessages.getString("PluginAboutDialog.4"));
				Font orgFont = notValidLabel.getFont();
				notValidLabel.setFont(orgFont.deriveFont(Font.BOLD, 32));
				pluginDetailPanel.add(notValidLabel, "span, wrap, gaptop 30px");
			}
			else {

				if (StringUtils.isNotBlank(pluginLicense.getIssuer())) {
					JLabel headerIssuedBy = new JLabel(OroCommonMessages.getString("PluginAboutDialog.5"));
					JLabel labelIssuedBy = new JLabel(pluginLicense.getIssuer());
					pluginDetailPanel.add(headerIssuedBy);
					pluginDetailPanel.add(labelIssuedBy, "wrap");
				}

				if (StringUtils.isNotBlank(pluginLicense.getHolderName())) {
					JLabel headerLicensedTo = new JLabel(OroCommonMessages.getString("PluginAboutDialog.6"));
					JLabel labelLicensedTo = new JLabel(pluginLicense.getHolderName());
					pluginDetailPanel.add(headerLicensedTo);
					pluginDetailPanel.add(labelLicensedTo, "wrap");
				}
				if (StringUtils.isNotBlank(pluginLicense.getHolderEmail())) {
					JLabel headerEmail = new JLabel(OroCommonMessages.getString("PluginAboutDialog.7"));
					JLabel labelEmail = new JLabel(pluginLicense.getHolderEmail());
					labelEmail.setForeground(Color.blue);
					pluginDetailPanel.add(headerEmail);
					pluginDetailPanel.add(labelEmail, "wrap");
				}
				// The order number is not a license field; it is parsed out of the feature list by
				// getOrderNo.
				String orderNumber = getOrderNo(pluginLicense);
				if (StringUtils.isNotBlank(orderNumber)) {
					JLabel headerOrderNo = new JLabel("Order No");
					JLabel labelOrderNo = new JLabel(orderNumber);
					labelOrderNo.setForeground(Color.blue);
					pluginDetailPanel.add(headerOrderNo);
					pluginDetailPanel.add(labelOrderNo, "wrap");
				}

				JLabel headerIssued = new JLabel(OroCommonMessages.getString("PluginAboutDialog.8"));
				// The header label is always created but added only together with a non-null issue
				// date, keeping the two-column grid aligned.
				if (pluginLicense.getIssueDate() != null) {

					JLabel labelIssued = new JLabel(new SimpleDateFormat("dd MMM yyyy hh:mm a").format(pluginLicense.getIssueDate()));
					pluginDetailPanel.add(headerIssued);
					pluginDetailPanel.add(labelIssued, "wrap");
				}

				if (pluginLicense.getExpiryDate() != null) {
					JLabel headerExpiry = new JLabel(OroCommonMessages.getString("PluginAboutDialog.9"));
					long diff = pluginLicense.getExpiryDate().getTime() - new Date().getTime();
					// Rounds milliseconds to whole days, and the value is negative once the expiry
					// has passed. For example, 36 hours left gives 129,600,000 / 86,400,000 = 1.5,
					// which rounds to 2 and uses the plural key .10; values of -1, 0 and 1 use key
					// .11.
					long diffDays = Math.round((double) diff / 86400000);

					JLabel labelExpiry = new JLabel(
							new SimpleDateFormat("dd MMM yyyy hh:mm a").format(pluginLicense.getExpiryDate())
							+ " ("
							+ diffDays
							+ (Math.abs(diffDays) > 1 ? OroCommonMessages.getString("PluginAboutDialog.10") + ")"
									: OroCommonMessages.getString("PluginAboutDialog.11") + ")"));

					pluginDetailPanel.add(headerExpiry);
					pluginDetailPanel.add(labelExpiry, "wrap");

					// The expiry check runs only when an expiry date exists, so a license without
					// one never shows the red expired label.
					ProductLicenseInfo licenseInfo = new ProductLicenseInfo(pluginLicense);

					if (licenseInfo.isExpired()) {
						JLabel errorLabel = new JLabel("License Expired");
						errorLabel.setFont(headerFont);
						errorLabel.setForeground(Color.RED);

						// "skip 1" leaves the first grid column empty, so the label lines up under
						// the value column.
						pluginDetailPanel.add(errorLabel, "skip 1");
					}

				}
			}
		}

		// The details button appears only for an already valid license and runs the same
		// activation path as the table button.
		if (pluginLicense != null && pluginLicense.isValid()) {
			JButton activateBtn = new JButton(OroCommonMessages.getString("PluginAboutDialog.13"));
			activateBtn.addActionListener(ae -> activateFromDetails(plugin));
			pluginDetailPanel.add(activateBtn, "skip 1");
		}

		detailsPanel.add(pluginDetailPanel);
		// Components were swapped after the panel was laid out, so revalidate and repaint are
		// needed for the change to appear.
		detailsPanel.revalidate();
		detailsPanel.repaint();
	}

	private void activateFromDetails(AbstractFloreantPlugin plugin) {
		doActivateWithLicense(plugin);
	}

	/**
	 * Returns the trimmed text after the first colon of the first feature starting with
	 * "orderId:". For example, "orderId: 1234" gives "1234" and "orderId:a:b" gives "a". A bare
	 * "orderId:" splits to one token and is skipped, and null comes back when nothing matches or
	 * the list is null or empty.
	 */
	private static String getOrderNo(OroLicense license) {
		List<String> featureList = license.getFeatureList();

		if (featureList == null || featureList.isEmpty()) {
			return null;
		}

		String orderId = null;
		for (String feature : featureList) {
			if (feature != null && feature.startsWith("orderId:")) {
				String[] split = feature.split(":");
				if (split.length > 1) {
					orderId = split[1].trim();
					break;
				}
			}
		}
		return orderId;
	}

	/**
	 * Protected so subclasses can change what activation does; both the table action and the
	 * details button call it.
	 */
	protected void doActivateWithLicense(AbstractFloreantPlugin plugin) {
		activatePlugin(plugin, parentComponent, plugin.getId(), plugin.getProductName(), plugin.getProductVersion());
	}

	private void activatePlugin(AbstractFloreantPlugin plugin, Component parentComponent, final String productId,
			String productName,
			String productVersion) {
		String title = OroCommonMessages.getString("PluginAboutDialog.0") + " " + plugin.getDisplayName();
		// An empty hint is used when the plugin has no license yet.
		String hintHolderEmail = plugin.getLicense() == null ? "" : plugin.getLicense().getHolderEmail();

		OroCommonLicenceActivationDialog licenseActivationDialog = new OroCommonLicenceActivationDialog(iconImage, plugin,
				title, productName, productVersion, hintHolderEmail, plugin);

		// Before the dialog opens, a plugin without a valid license gets a lookup for this product
		// and terminal. An expired license is used only to prefill the holder email and order
		// number, and any other failure is swallowed so the dialog still opens.
		if (plugin.getLicense() == null || !plugin.getLicense().isValid()) {
			try {
				LicenseUtil.loadAndValidate(productId, productName, productVersion,
						TerminalUtil.getSystemUID());
			} catch (LicenseExpiredException e) {
				if (e.getLicense() != null) {
					licenseActivationDialog.setHolderEmailAndOrderNo(e.getLicense().getHolderEmail(),
							getOrderNo(e.getLicense()));
				}
			} catch (Exception ex) {

			}
		}

		licenseActivationDialog.open();

		OroLicense newLicense = licenseActivationDialog.getLicense();
		// Only a valid returned license replaces the plugin's current one; otherwise the plugin
		// keeps whatever license it had.
		if (newLicense != null && newLicense.isValid()) {
			plugin.setLicense(newLicense);
		}
		// The repaint makes the renderers re-check the license so the row can switch to
		// "Activated", and the details are rebuilt for the same plugin.
		pluginTable.repaint();
		showPluginDetails(plugin);
	}

	@Override
	public void setVisible(boolean visible) {
		// Packs and recentres on every call, including setVisible(false), before the superclass
		// shows or hides the dialog.
		pack();
		this.setLocationRelativeTo(parentComponent);
		super.setVisible(visible);
	}

	public boolean isDoNotPromptAgain() {
		return doNotShowCheckBox.isSelected();
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setDoNotPromtCheckBoxValue(boolean state) {
		doNotShowCheckBox.setSelected(state);
	}

	/**
	 * The checkbox starts from the saved flag, and canCancel only changes the button text and
	 * caption; closing behaves the same either way.
	 */
	public static void openPluginsActivationDialog(List<AbstractFloreantPlugin> plugins, boolean canCancel) {
		Window parentComponent = CommonPosUtil.getFocusedWindow();
		PluginsDialog dialog = new PluginsDialog(plugins, parentComponent, TerminalUtil.getSystemUID());
		dialog.setDoNotPromtCheckBoxValue(isDoNotPromptEnabled());
		if (canCancel) {
			dialog.setCancelButtonText(OroCommonMessages.getString("CANCEL_BUTTON_TEXT"));
			dialog.setCaption("Available plugins");
		}
		dialog.setVisible(true);

		boolean doNotPromptAgain = dialog.isDoNotPromptAgain();
		// The checkbox state is written back after the modal dialog returns, whether or not
		// anything was activated.
		addProperty("license.do_not_prompt", doNotPromptAgain);

		// When prompting is switched off, only plugins with no license at all get an embedded one;
		// a plugin with an invalid but non-null license is left unchanged.
		for (AbstractFloreantPlugin plugin : plugins) {
			if (plugin.getLicense() == null || !plugin.getLicense().isValid()) {
				if (doNotPromptAgain) {
					if (plugin.getLicense() == null) {
						plugin.buildEmbeddedLicense(plugin.getProductName(), plugin.getProductVersion());
					}
				}
			}
		}
	}

	/**
	 * A null or empty list does nothing. Otherwise it either shows the dialog or, when prompting
	 * is disabled, applies the same embedded-license rule without any UI.
	 */
	public static void promptToActivatePluginsIfNeeded(List<AbstractFloreantPlugin> plugins) {
		if (plugins == null || plugins.isEmpty()) {
			return;
		}

		boolean promptEnabled = !isDoNotPromptEnabled();

		if (promptEnabled) {
			PluginsDialog.openPluginsActivationDialog(plugins, false);
		}
		else {
			for (AbstractFloreantPlugin plugin : plugins) {
				if (plugin.getLicense() == null || !plugin.getLicense().isValid()) {
					if (plugin.getLicense() == null) {
						plugin.buildEmbeddedLicense(plugin.getProductName(), plugin.getProductVersion());
					}
				}
			}
		}
	}

	private static boolean isDoNotPromptEnabled() {
		return PluginsDialog.getProperty("license.do_not_prompt", false);
	}

	/**
	 * Does nothing when the configuration cannot be obtained.
	 */
	public static void addProperty(String key, boolean value) {
		PropertiesConfiguration config = PluginsDialog.getAppConfig();
		if (config == null) {
			return;
		}
		config.setProperty(key, value);
	}

	/**
	 * Returns false, not defaultValue, when the configuration cannot be obtained; defaultValue is
	 * used only for a missing key.
	 */
	public static boolean getProperty(String key, boolean defaultValue) {
		PropertiesConfiguration config = getAppConfig();
		if (config == null) {
			return false;
		}

		return config.getBoolean(key, defaultValue);
	}

	// Looks up the application configuration by reflection; null when it is not available.
	public static PropertiesConfiguration getAppConfig() {
		try {
			Class<?> clazz = Class.forName("com.telvelix.config.AppConfig");
			Method getConfigMethod = clazz.getMethod("getConfig");
			// Invoked with a null target, so this works only if getConfig is static. Any
			// reflection or cast failure ends in the null return below.
			return (PropertiesConfiguration) getConfigMethod.invoke(null);
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * Inner, non-static class, so it can be created only through a PluginsDialog instance, as the
	 * field initialiser does.
	 */
	public class PluginTableModel extends CommonListTableModel<AbstractFloreantPlugin> {

		public PluginTableModel() {
			super(new String[] { "Plugin", "Version", "" });
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			// Only the button column is editable, which lets the button column's editor receive
			// clicks.
			if (col == 2) {
				return true;
			}
			return false;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			AbstractFloreantPlugin plugin = rows.get(rowIndex);
			switch (columnIndex) {
				case 0:
					// The license display name, when not blank, takes the place of the product
					// name, matching what the details panel shows.
					if (plugin.getLicense() != null && StringUtils.isNotBlank(plugin.getLicense().getDisplayName())) {
						return plugin.getLicense().getDisplayName();
					}
					else {
						return plugin.getProductName();
					}

				case 1:
					return plugin.getProductVersion();
				case 2:
					if (plugin.getLicense() != null && plugin.getLicense().isValid()) {
						return OroCommonMessages.getString("Activated");
					}
					return OroCommonMessages.getString("Activate");
			}
			// Reached only for a column index outside 0 to 2.
			return null;
		}

	}
}
