/*
 * Runs a modal Swing dialog that activates a product license in one of four ways: pasting a Base64
 * license key offline, requesting a demo license, logging in with shop credentials and picking
 * from the customer's orders, or entering an email and order number. Each path writes license
 * bytes to a file in the system temp folder and passes it to doValidateAndSetLicense. That method
 * validates the file against product name, version and terminal key, copies it, stores holder
 * details in a per-user properties file and closes the dialog on success. Server base URLs are
 * read by reflection from a host dialog class, with built-in defaults as fallback. The terminal
 * key lives in a static field shared by every instance and by the static online-license helpers.
 */
package com.pelbeno.common.about.dialog;

import com.telvelix.swing.PosUIManager;
import com.pelbeno.common.OroCommonMessages;
import com.pelbeno.common.about.PluginAboutView;
import com.pelbeno.common.model.OroOrder;
import com.pelbeno.common.model.OroOrderItem;
import com.pelbeno.common.ui.CommonPosButton;
import com.pelbeno.common.ui.CommonTitlePanel;
import com.pelbeno.common.ui.CommonQwertyKeyPad;
import com.pelbeno.common.ui.POSCommonMessageDialog;
import com.pelbeno.common.util.ClientOrderItem;
import com.pelbeno.common.util.GuiUtil;
import com.pelbeno.common.util.OroCommonAESencrp;
import com.pelbeno.common.util.OroException;
import com.pelbeno.common.util.OroLog;
import com.pelbeno.common.util.ProductInfo;
import com.pelbeno.common.util.TerminalUtil;
import com.pelbeno.licensemanager.InvalidLicenseException;
import com.pelbeno.licensemanager.LicenseExpiredException;
import com.pelbeno.licensemanager.LicenseUtil;
import com.pelbeno.licensemanager.OroLicense;
import com.pelbeno.licensemanager.ui.LicenseSelectionListener;
import com.pelbeno.licensemanager.ui.PluginMessageDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;
import net.nicholaswilliams.java.licensing.exception.ObjectDeserializationException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself on its own tab pane as the ChangeListener, so the on-screen keyboard follows
 * the selected tab.
 */
public class OroCommonLicenceActivationDialog extends POSLicenseDialog implements ChangeListener {
	private static final long serialVersionUID = 1L;

	public static final String NOT_IMPLEMENTED_YET = OroCommonMessages.getString("OroCommonLicenceActivationDialog.0");

	private String productName;

	private String productVersion;

	/**
	 * Holds the license accepted by the last successful doValidateAndSetLicense call and is null
	 * until then. buildLayout reads the listener's license into a local variable instead, so the
	 * two can differ.
	 */
	private OroLicense license;

	private JPanel mainPanel;

	private JTextField terminalKeyField;
	private JTextField orderNoField;
	private JTextField demoEmailField;
	/**
	 * Set only by the Frame constructors; the Image constructors leave it null. It is the owner
	 * for the restart message and for the dialogs shown by activateOnline.
	 */
	private Component parentComponent;
	private JTextField emailField;
	private LicenseSelectionListener listener;
	private String productId;
	/**
	 * When blank, productName is used instead, both for the temp file of a pasted key and as the
	 * name passed to LicenseUtil.copyLicenseFile.
	 */
	private String licenseFileName;

	/**
	 * Static, so one value is shared by all dialogs and by the static methods
	 * getLicenseFileUsingEmailAndOrderNo and loadAndValidateOnlineLicense. Each constructor
	 * recomputes it, and setTerminalKey overwrites it for every instance.
	 */
	private static String terminalKey = TerminalUtil.getSystemUID();
	/**
	 * When false, doValidateAndSetLicense shows a plain success message and closes without
	 * checking isValidLicense.
	 */
	private boolean promptRestart = true;
	private JPanel offlinePanel;
	private JPanel demoPanel;
	private JPanel onlinePanel;
	private JPanel loginTabPanel;
	private JPanel onlineTabPanel;
	private JTabbedPane tabbedPane;
	private JPasswordField passwordField;
	private JTextField loginEmailField;
	private JButton viewPasswordButton;
	private JTextArea licenseKeyArea;
	private CommonQwertyKeyPad keyPad;
	private ProductInfo productInfo;

	public OroCommonLicenceActivationDialog(Frame frame, LicenseSelectionListener listener, String title, String productId, String productName, String productVersion) {
		this(frame, listener, title, productId, productName, productVersion, "");
	}

	public OroCommonLicenceActivationDialog(Frame frame, LicenseSelectionListener listener, String title, String productId, String productName, String productVersion, String email) {
		this(frame, listener, title, productId, productName, productVersion, email, null);
	}

	/**
	 * Both fields must be filled by buildLayout before showTerminalKey and the two setText calls
	 * run, because buildLayout creates them. The frame must be non-null, since its class and icon
	 * are read. The dialog's owner is the focused window, not this frame.
	 */
	public OroCommonLicenceActivationDialog(Frame frame, LicenseSelectionListener listener, String title, String productId, String productName, String productVersion, String email, ProductInfo productInfo) {
	    super(GuiUtil.getFocusedWindow(), title, true);
		System.out.println(frame.getClass());
		this.productName = productName;
		this.productId = productId;
		this.productInfo = productInfo;
		this.productVersion = productVersion;
		this.parentComponent = frame;
		this.listener = listener;
		
		setIconImage(frame.getIconImage());
		
		buildLayout();

		// Re-reads the system UID into the shared static field, which replaces any value an
		// earlier setTerminalKey call stored.
		terminalKey = TerminalUtil.getSystemUID();
		showTerminalKey();

		// Runs after buildLayout, so it replaces the holder email that buildLayout copied from the
		// current license. Through the six-argument constructor the email is "", which clears that
		// prefill.
		emailField.setText(email);
		demoEmailField.setText(email);
		setSize(PosUIManager.getSize(750, 690));
	}

	public OroCommonLicenceActivationDialog(Image iconImage, LicenseSelectionListener listener, String title, String productName, String productVersion) {
		this(iconImage, listener, title, productName, productVersion, "");
	}

	public OroCommonLicenceActivationDialog(Image iconImage, LicenseSelectionListener listener, String title, String productName, String productVersion, String email) {
		this(iconImage, listener, title, productName, productVersion, email, null);
	}

	/**
	 * Builds an unowned modal dialog. parentComponent stays null, and productId comes from
	 * productInfo, so it is null when productInfo is null.
	 */
	public OroCommonLicenceActivationDialog(Image iconImage, LicenseSelectionListener listener, String title, String productName, String productVersion, String email, ProductInfo productInfo) {
		super();
		
		setModal(true);
		setTitle(title);
		
		this.productInfo = productInfo;
		this.productId = productInfo == null ? null : productInfo.getProductId();
		this.productName = productName;
		this.productVersion = productVersion;
		this.listener = listener;
		
		setIconImage(iconImage);
		
		buildLayout();

		terminalKey = TerminalUtil.getSystemUID();
		showTerminalKey();

		emailField.setText(email);
		demoEmailField.setText(email);
		setSize(PosUIManager.getSize(750, 690));
	}

	private void showTerminalKey() {
		terminalKeyField.setText(terminalKey);
	}

	/**
	 * Builds the title, the tab pane, the purchase panel and the Close button. The title uses the
	 * current license's display name when that is not blank and productName otherwise. Any failure
	 * while reading the listener's license is ignored, and the dialog then acts as if no license
	 * exists.
	 */
	private void buildLayout() {
		String titleProductName = productName;
		OroLicense license = null;
		try {
			license = listener == null ? null : listener.getLicense();
			if (license != null) {
				if (StringUtils.isNotBlank(license.getDisplayName())) {
					titleProductName = license.getDisplayName();
				}
			}
		} catch (Exception e) {
		}

		setLayout(new BorderLayout());

		// The demo tab is only offered when no demo or valid license is present
		boolean isDemoLicense = license != null && (license.isDemoLicense() || license.isValid());

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		offlinePanel = new JPanel(new BorderLayout());
		demoPanel = new JPanel(new BorderLayout());

		// Tabs are added in this order: offline, demo (only when isDemoLicense is false), login,
		// online, and then current license info (only when a license exists). For example, a
		// license that is neither a demo nor valid still gets the demo tab.
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Offline activation", offlinePanel);
		if (!isDemoLicense) {
			tabbedPane.addTab("Demo license", demoPanel);
		}
		loginTabPanel = new JPanel(new BorderLayout());
		onlineTabPanel = new JPanel(new BorderLayout());

		// These calls fill panels created just above. initActiveByLoginUI also reads the tab
		// pane's background, so the tab pane must exist before these calls.
		initActiveOnlineUI();
		initActiveByLoginUI();
		initHaveLicenseUI();

		initRequestDemoUI();

		tabbedPane.addTab(OroCommonMessages.getString("OroLicenceActivationDialog.44"), loginTabPanel);
		tabbedPane.addTab(OroCommonMessages.getString("OroLicenceActivationDialog.51"), onlineTabPanel);
		if (license != null) {
			tabbedPane.addTab("Current license Info", new PluginAboutView(license, productInfo));
		}

		tabbedPane.setSelectedComponent(offlinePanel);
		mainPanel.add(tabbedPane);

		// The listener is added only after the offline tab is selected. keyPad is not created
		// until createPurchasePanel runs below, so an earlier change event would call setVisible
		// on null.
		tabbedPane.addChangeListener(this);

		JPanel purchasePanel = createPurchasePanel();
		mainPanel.add(purchasePanel, BorderLayout.SOUTH);

		JPanel bottomPanel = new JPanel(new MigLayout("center"));
		CommonPosButton closeButton = new CommonPosButton("Close");
		closeButton.addActionListener(e -> {
			cancelDialog();
		});

		bottomPanel.add(closeButton, "center");

		add(new TitledView(String.format(OroCommonMessages.getString("OroCommonLicenceActivationDialog.1"), titleProductName)), BorderLayout.NORTH);
		add(mainPanel);
		add(bottomPanel, BorderLayout.SOUTH);

		// Prefills email and order number from the current license. Any failure leaves the fields
		// as they are. The constructors later overwrite the email field with their email argument.
		try {
			if (listener == null || listener.getLicense() == null) {
				return;
			}
			emailField.setText(listener.getLicense().getHolderEmail());
			orderNoField.setText(extractOrderId(listener.getLicense()));
		} catch (Exception e) {
		}
	}

	/**
	 * Stacks the hidden keypad, the shop button and the terminal-key row. The keypad starts hidden
	 * because the offline tab is selected first.
	 */
	private JPanel createPurchasePanel() {
		JPanel containerPanel = new JPanel(new BorderLayout());
		containerPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));

		JPanel panel = new JPanel(new MigLayout("center"));

		keyPad = new CommonQwertyKeyPad();
		keyPad.setVisible(false);
		containerPanel.add(keyPad, BorderLayout.NORTH);

		CommonPosButton orShopLabel = createHtmlButton("Don't have a license? Visit <u>shop.vendor.example</u>");
		orShopLabel.setBackground(Color.GREEN.darker());
		orShopLabel.setForeground(Color.WHITE);
		orShopLabel.setFont(orShopLabel.getFont().deriveFont(Font.BOLD));

		panel.add(orShopLabel);
		// Replaces the border set when the container was created, so only a 5-pixel top inset
		// remains.
		containerPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
		containerPanel.add(panel);

		JPanel terminalKeyPanel = createTerminalKeyPanel();
		containerPanel.add(terminalKeyPanel, BorderLayout.SOUTH);

		return containerPanel;
	}

	/**
	 * The field starts with a fresh system UID. The constructor then shows the static terminalKey
	 * in it through showTerminalKey.
	 */
	private JPanel createTerminalKeyPanel() {
		JLabel lblTerminalKey = new JLabel(OroCommonMessages.getString("OroLicenceActivationDialog.9"));
		terminalKeyField = new JTextField(30);
		terminalKeyField.setEditable(false);
		terminalKeyField.setText(TerminalUtil.getSystemUID());

		CommonPosButton copyBtn = new CommonPosButton("Copy");
		copyBtn.addActionListener(e -> copyTerminalKey());

		// The three columns hold the label, a growing field and the Copy button; hidemode 3 makes
		// hidden components take no space.
		JPanel fieldPanelWithBtn = new JPanel(new MigLayout("center,ins 0,hidemode 3", "[][grow][]", ""));
		fieldPanelWithBtn.setBorder(new EmptyBorder(0, 0, 0, 0));
		fieldPanelWithBtn.add(lblTerminalKey, "growy");
		fieldPanelWithBtn.add(terminalKeyField, "grow");
		fieldPanelWithBtn.add(copyBtn, "wrap");

		return fieldPanelWithBtn;
	}

	/**
	 * Decodes the pasted Base64 text into a temp file and validates it. The file name is
	 * temp/<productName> with no extension when licenseFileName is blank; licenseFileName "abc"
	 * gives temp/abc.lic. All failures end in an error dialog, so nothing is thrown to the caller.
	 */
	private void activateLicenseKey() {
		try {
			String licenseKey = licenseKeyArea.getText();
			if (StringUtils.isBlank(licenseKey)) {
				POSCommonMessageDialog.showError("Enter license key.");
				return;
			}

			String localTempFolder = System.getProperty("java.io.tmpdir") + File.separator;
			String licenseFileName = localTempFolder + (StringUtils.isBlank(this.licenseFileName) ? productName : this.licenseFileName + ".lic");
			File downloadedLicenseFile = new File(licenseFileName);

			FileUtils.writeByteArrayToFile(downloadedLicenseFile, Base64.decodeBase64(licenseKey));

			doValidateAndSetLicense(downloadedLicenseFile);
		} catch (LicenseExpiredException e) {
			POSCommonMessageDialog.showError(OroCommonMessages.getString("OroCommonLicenceActivationDialog.11"));
		} catch (InvalidLicenseException e) {
			POSCommonMessageDialog.showError(OroCommonMessages.getString("OroCommonLicenceActivationDialog.12"));
		} catch (ObjectDeserializationException | NullPointerException e) {
			POSCommonMessageDialog.showError("Invalid license key");
		} catch (Exception e) {
			POSCommonMessageDialog.showError(GuiUtil.getFocusedWindow(), e.getMessage(), e);
		}
	}

	/**
	 * Clears and rebuilds the login tab, so it can be called again. Stored credentials are
	 * prefilled from the config file: product-specific keys come first and the generic ones are
	 * the fallback. For productId "p1" it reads "p1_email" and, if that is blank, "email" and
	 * "password" instead of "p1_password". A null productId gives the key "null_email".
	 */
	public void initActiveByLoginUI() {
		loginTabPanel.removeAll();

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 10));

		JPanel panel = new JPanel(new MigLayout("ins 0", "[][grow]", ""));

		JLabel lblPassword = new JLabel(OroCommonMessages.getString("OroLicenceActivationDialog.50"));
		passwordField = new JPasswordField();
		CommonPosButton loginBtn = new CommonPosButton("Login");
		loginBtn.addActionListener(e -> doLogin());

		JLabel lblEmail = new JLabel(OroCommonMessages.getString("OroLicenceActivationDialog.52"));
		loginEmailField = new JTextField();

		JLabel lblUsePurchasedKey = new JLabel(OroCommonMessages.getString("OroLicenceActivationDialog.53"));
		lblUsePurchasedKey.setFont(lblUsePurchasedKey.getFont().deriveFont(Font.BOLD, 14));

		try {
			PropertiesConfiguration props = loadConfiguration();
			String email = props.getString(productId + "_email");
			String encryptedPassword = null;
			if (StringUtils.isBlank(email)) {
				email = props.getString("email");
				encryptedPassword = props.getString("password");
			} else {
				encryptedPassword = props.getString(productId + "_password");
			}

			loginEmailField.setText(email);

			// A missing stored password shows an empty field. Any decrypt or config error is only
			// logged, so the form still opens.
			String password = encryptedPassword == null ? "" : OroCommonAESencrp.decrypt(encryptedPassword);
			passwordField.setText(password);
		} catch (Exception e) {
			OroLog.error(getClass(), e);
		}

		// Not focusable, so clicking it does not take focus away from the password field.
		viewPasswordButton = new JButton("View pass");
		viewPasswordButton.addActionListener(e -> togglePasswordVisibility());
		viewPasswordButton.setFocusable(false);

		JPanel passPanel = new JPanel(new BorderLayout(0, 0));
		passPanel.add(passwordField, BorderLayout.CENTER);
		passPanel.add(viewPasswordButton, BorderLayout.EAST);

		loginBtn.setBackground(Color.YELLOW);

		panel.add(lblUsePurchasedKey, "span 2,wrap,gapbottom 15");
		panel.add(lblEmail, "");
		panel.add(loginEmailField, "growx, wrap");
		panel.add(lblPassword, "");
		panel.add(passPanel, "growx, wrap");

		mainPanel.add(panel);

		CommonPosButton createNewAccountLink = createLinkButton(OroCommonMessages.getString("OroLicenceActivationDialog.56"));
		createNewAccountLink.setBackground(tabbedPane.getBackground());
		panel.add(createNewAccountLink, "gap 0,span,split 2,right");
		panel.add(loginBtn, "");

		loginTabPanel.add(new JScrollPane(mainPanel));

	}

	/**
	 * Checks that the email is not blank and the password is not empty, then saves both to the
	 * generic keys before contacting the server. Autosave writes them at once, so they stay stored
	 * even when activation fails.
	 */
	private void doLogin() {
		String customerEmail = loginEmailField.getText();
		String password = new String(passwordField.getPassword());

		if (StringUtils.isBlank(customerEmail)) {
			POSCommonMessageDialog.showMessage(OroCommonMessages.getString("OroLicenceActivationDialog.28"));
			return;
		}

		if (StringUtils.isEmpty(password)) {
			POSCommonMessageDialog.showMessage(OroCommonMessages.getString("OroLicenceActivationDialog.61"));
			return;
		}

		try {
			PropertiesConfiguration props = loadConfiguration();
			props.setProperty("email", customerEmail);
			props.setProperty("password", OroCommonAESencrp.encrypt(password));
			activateLicenseByEmailAndPassword(productName, productId, productVersion, customerEmail, password);
		} catch (OroException e) {
			int confirm = POSCommonMessageDialog.showYesNoQuestionDialog(GuiUtil.getFocusedWindow(), e.getMessage(), OroCommonMessages.getString("OroLicenceActivationDialog.62"), null, null);

			boolean purchaseNow = confirm == JOptionPane.YES_OPTION;
			if (purchaseNow) {
				doPurchaseNow();
				return;
			}
		} catch (Exception e) {
			OroLog.error(getClass(), e);
			POSCommonMessageDialog.showError(e.getMessage());
			return;
		}

	}

	/**
	 * Nothing happens when the server returns no orders. The user first confirms the product's
	 * order item. When more than one order type still has free terminals, a second dialog picks
	 * the type; with exactly one type it is used silently, and with none the first choice stands.
	 * The selected item supplies the product id for the license request.
	 */
	public void activateLicenseByEmailAndPassword(String productName, String productId, String productVersion, String customerEmail, String password) throws Exception {
		List<OroOrder> orders = fetchOrders(customerEmail, password);
		if (orders == null || orders.isEmpty()) {
			return;
		}

		List<ClientOrderItem> orderItems = groupOrderItems(orders, productId, false);

		OroCommonLicenseOrderSelectionDialog dialog = new OroCommonLicenseOrderSelectionDialog(orderItems);
		dialog.setSize(750, 550);
		dialog.open();

		if (dialog.isCanceled()) {
			return;
		}

		ClientOrderItem selectedOrderItem = dialog.getSelectedOrder();

		List<ClientOrderItem> itemsByOrderType = groupOrderItems(orders, productId, true);

		if (itemsByOrderType != null && itemsByOrderType.size() > 1) {
			OroCommonLicenseTypeSelectionDialog licenseTypeSelectionDialog = new OroCommonLicenseTypeSelectionDialog(itemsByOrderType);
			licenseTypeSelectionDialog.setSize(750, 550);
			licenseTypeSelectionDialog.open();
			if (licenseTypeSelectionDialog.isCanceled()) {
				return;
			}

			selectedOrderItem = licenseTypeSelectionDialog.getSelectedItem();
		} else if (itemsByOrderType.size() == 1) {
			selectedOrderItem = itemsByOrderType.get(0);
		}

		// Picks the last item in the sorted list that has free terminals, and falls back to the
		// selected item's order only when none has any. Example: with items totalling 3 and 1
		// active, and 5 and 5 active, the first has 2 free, so its order id is used.
		String orderId = null;
		for (ClientOrderItem orderItem : orderItems) {
			double availableTerminals = orderItem.getNumberOfTerminals() - orderItem.getActiveTerminals();
			if (availableTerminals > 0.0d) {
				orderId = orderItem.getOrderId();
			}
		}
		if (orderId == null) {
			orderId = selectedOrderItem.getOrderId();
		}

		File licenseFile = getLicenseFileUsingEmailAndOrderNo(productName, selectedOrderItem.getProductId(), productVersion, customerEmail, orderId);
		if (licenseFile != null) {
			applyLicenseFile(licenseFile);
		}
	}

	/**
	 * Merges matching order items for one product into per-group totals, sorted by active
	 * terminals in ascending order. Without type grouping, every match shares the key productId,
	 * so at most one entry is returned, summing all orders. With grouping, and types X (quantity
	 * 2, received 1) and Y (1, 1), the keys are p_X and p_Y. p_Y is dropped as fully used, which
	 * leaves only p_X.
	 */
	private List<ClientOrderItem> groupOrderItems(List<OroOrder> orders, String productId, boolean groupByType) {
		Map<String, ClientOrderItem> orderItemMap = new HashMap<>();

		for (OroOrder order : orders) {
			List<OroOrderItem> orderItems = order.getOrderItems();
			if (orderItems == null) {
				continue;
			}
			for (OroOrderItem orderItem : orderItems) {
				String menuItemId = orderItem.getMenuItemId();
				if (menuItemId == null || !menuItemId.equals(productId)) {
					continue;
				}

				// The type is read from the order that fetchOrders already linked to the item; the
				// next line links the item to the order being iterated.
				String suffix = groupByType ? ('_' + orderItem.getPurchaseOrder().getType()) : "";
				orderItem.setPurchaseOrder(order);

				ClientOrderItem clientOrderItem = orderItemMap.get(menuItemId + suffix);
				if (clientOrderItem == null) {
					clientOrderItem = new ClientOrderItem();
					clientOrderItem.setName(orderItem.getName());
					clientOrderItem.setProductId(menuItemId);
					orderItemMap.put(menuItemId + suffix, clientOrderItem);
				}
				// Overwritten on each item, so the type of the last matching order wins.
				clientOrderItem.setType(orderItem.getPurchaseOrder().getType());

				// Only items with a positive quantity set the order id, so the group keeps the id
				// of the last such item seen.
				if (orderItem.getItemQuantity() > 0) {
					clientOrderItem.setOrderId(orderItem.getPurchaseOrder().getId());
				}
				clientOrderItem.setNumberOfTerminals(clientOrderItem.getNumberOfTerminals() + orderItem.getItemQuantity());
				// The received quantity is a double, and the sum is truncated to int: 1 + 0.5
				// becomes 1.
				clientOrderItem.setActiveTerminals((int) (clientOrderItem.getActiveTerminals() + orderItem.getQuantityReceived()));
			}
		}

		List<ClientOrderItem> orderItems = new ArrayList<>();
		for (ClientOrderItem clientOrderItem : orderItemMap.values()) {
			// When grouped by type, groups with no free terminals are skipped, so the type dialog
			// lists only types that can still activate a terminal.
			if (groupByType && clientOrderItem.getActiveTerminals() >= clientOrderItem.getNumberOfTerminals()) {
				continue;
			}
			orderItems.add(clientOrderItem);
		}

		// Groups come from a HashMap, so groups with equal active counts have no fixed order.
		orderItems.sort(new Comparator<ClientOrderItem>() {
			@Override
			public int compare(ClientOrderItem o1, ClientOrderItem o2) {
				Integer o1ActiveTerminals = o1.getActiveTerminals();
				Integer o2ActiveTerminals = o2.getActiveTerminals();
				return o1ActiveTerminals.compareTo(o2ActiveTerminals);
			}
		});
		return orderItems;
	}

	/**
	 * Returns null, without any request, when the email or password is blank. Otherwise it sends a
	 * GET to the shop console with email, password, product id and name as a UTF-8 query string.
	 * An empty body throws. A non-200 status throws the server's "message" text, or a bundled text
	 * when that is empty. A 200 body is read as an array of orders, each with its own "orderItems"
	 * array.
	 */
	private List<OroOrder> fetchOrders(String customerEmail, String password) throws Exception {
		if (StringUtils.isBlank(customerEmail) || StringUtils.isBlank(password)) {
			return null;
		}

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("customerEmail", customerEmail));
		nvps.add(new BasicNameValuePair("password", password));
		nvps.add(new BasicNameValuePair("productId", productId));
		nvps.add(new BasicNameValuePair("productName", productName));

		String query = URLEncodedUtils.format(nvps, "utf-8");
		String url = getShopConsoleUrl() + "/service/billing/orders?"+query;

		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("secretKey", "YOUR_SECRET_KEY");
		HttpClient client = HttpClients.createDefault();
		HttpResponse response = client.execute(httpGet);
		if (response == null) {
			throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.14"));
		}

		String respBody = EntityUtils.toString(response.getEntity());
		if (StringUtils.isEmpty(respBody)) {
			throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.15"));
		}
		if (response.getStatusLine().getStatusCode() != 200) {
			JsonObject jsonObject = Json.createReader(new StringReader(respBody)).readObject();

			String message = jsonObject.getString("message");
			if (StringUtils.isEmpty(message)) {
				message = OroCommonMessages.getString("OroCommonLicenceActivationDialog.16");
				throw new Exception(message);
			}
			throw new Exception(message);
		}

		List<OroOrder> orders = new ArrayList<>();

		JsonArray jsonArray = Json.createReader(new StringReader(respBody)).readArray();
		for (int i = 0; i < jsonArray.size(); i++) {
			JsonObject jsonObject = jsonArray.getJsonObject(i);
			// Entries that cannot be read as objects are skipped rather than failing the whole
			// list.
			if (jsonObject == null) {
				continue;
			}

			OroOrder order = new OroOrder();
			order.setId(readString(jsonObject, OroOrder.PROP_ID));
			order.setOrderId(readString(jsonObject, OroOrder.PROP_ORDER_ID));
			order.setPickUpAddress(readString(jsonObject, OroOrder.PROP_PICK_UP_ADDRESS));
			order.setStatus(readInteger(jsonObject, OroOrder.PROP_STATUS));
			order.setType(readString(jsonObject, OroOrder.PROP_TYPE));

			JsonArray jsonOrderItems = jsonObject.getJsonArray("orderItems");
			for (int j = 0; j < jsonOrderItems.size(); j++) {
				JsonObject object = jsonOrderItems.getJsonObject(j);

				OroOrderItem orderItem = new OroOrderItem();
				orderItem.setId(readString(object, OroOrderItem.PROP_ID));
				orderItem.setItemQuantity(readDouble(object, OroOrderItem.PROP_ITEM_QUANTITY));
				orderItem.setMenuItemId(readString(object, OroOrderItem.PROP_MENU_ITEM_ID));
				orderItem.setName(readString(object, OroOrderItem.PROP_NAME));
				orderItem.setQuantityReceived(readDouble(object, OroOrderItem.PROP_QUANTITY_RECEIVED));
				// Each item points back to its order, which groupOrderItems later uses to read the
				// order type and id.
				orderItem.setPurchaseOrder(order);
				order.addToorderItems(orderItem);
			}

			orders.add(order);
		}
		return orders;
	}

	/**
	 * Returns null when the key is absent; otherwise the value must be a JSON string.
	 */
	private String readString(JsonObject json, String key) {
		return !json.containsKey(key) ? null : json.getString(key);
	}

	/**
	 * A missing key gives null, while a present value that cannot be read as an int is logged and
	 * gives 0. Callers can therefore tell the two cases apart.
	 */
	private Integer readInteger(JsonObject json, String key) {
		try {
			return !json.containsKey(key) ? null : json.getInt(key);
		} catch (Exception e) {
			OroLog.error(getClass(), e);
		}
		return 0;
	}

	/**
	 * Parses the value's JSON text. The number 2 gives "2" and so 2.0, but the string "2" prints
	 * with its quotes, fails to parse, and is logged and returned as 0.0.
	 */
	private Double readDouble(JsonObject json, String key) {
		try {
			return !json.containsKey(key) ? null : Double.parseDouble(json.get(key).toString());
		} catch (Exception e) {
			OroLog.error(getClass(), e);
		}
		return 0.0;
	}

	/**
	 * With no echo char set the text is visible, so the look-and-feel echo char is restored to
	 * hide it; otherwise echo char 0 shows the text. The button label is then chosen from the
	 * resulting state.
	 */
	private void togglePasswordVisibility() {
		passwordField.setEchoChar(!passwordField.echoCharIsSet() ? (Character) UIManager.get("PasswordField.echoChar") : (char) 0);
		viewPasswordButton.setText(passwordField.getEchoChar() != 0 ? OroCommonMessages.getString("UserForm.11") : OroCommonMessages.getString("UserForm.21"));
	}

	/**
	 * Every button made here opens the registration page. The negative left inset shifts its text
	 * 10 pixels to the left.
	 */
	private CommonPosButton createLinkButton(String text) {

		CommonPosButton button = new CommonPosButton("<html><u>" + text + "</u></html>");
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		button.addActionListener(e -> doCreateNewAccount());
		button.setOpaque(false);
		button.setBorderPainted(false);

		button.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, -10, 0, 0), BorderFactory.createEmptyBorder(0, 0, 0, 0)));

		return button;
	}

	/**
	 * Adds "?userEmail=<email>" only when an email is entered. An email with characters the URI
	 * parser rejects ends in the error dialog. Nothing opens on platforms without Desktop support.
	 */
	public void doCreateNewAccount() {
		try {
			String customerEmail = loginEmailField.getText();
			URI url = new URI(String.format(getShopServerUrl() + "/register%s",StringUtils.isNotBlank(customerEmail)?"?userEmail="+customerEmail:""));
			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().browse(url);
			}
		} catch (Exception e) {
			POSCommonMessageDialog.showError(e.getMessage(), e);
		}

	}

	/**
	 * Creates the config folder under the user's home when it is missing, and loads the properties
	 * file if it exists. Autosave writes every setProperty or clearProperty to disk immediately,
	 * which the save methods rely on.
	 */
	private PropertiesConfiguration loadConfiguration() throws ConfigurationException {
		File configDir = new File(System.getProperty("user.home") + "/.config/com.pelbeno");
		if (!configDir.exists()) {
			configDir.mkdirs();
		}
		File configFile = new File(configDir, "pelbeno.config");

		PropertiesConfiguration config = new PropertiesConfiguration(configFile);
		config.setAutoSave(true);

		return config;
	}

	/**
	 * Wraps doValidateAndSetLicense so every failure becomes an error dialog and nothing
	 * propagates to the caller.
	 */
	private void applyLicenseFile(File licenseFile) {
		try {
			doValidateAndSetLicense(licenseFile);
		} catch (LicenseExpiredException e) {
			POSCommonMessageDialog.showError(OroCommonMessages.getString("OroCommonLicenceActivationDialog.11"));
		} catch (InvalidLicenseException e) {
			POSCommonMessageDialog.showError(OroCommonMessages.getString("OroCommonLicenceActivationDialog.12"));
		} catch (Exception e) {
			POSCommonMessageDialog.showError(GuiUtil.getFocusedWindow(), e.getMessage(), e);
		}
	}

	/**
	 * Validation comes first, so a file that fails is never copied and no properties are saved.
	 * The copy is named licenseFileName, or productName when that is blank. Exceptions propagate
	 * to the caller, which maps them to messages.
	 */
	public void doValidateAndSetLicense(File downloadedLicenseFile) throws Exception {
		OroLicense license = LicenseUtil.loadAndValidate(downloadedLicenseFile, productName, productVersion, terminalKey);
		LicenseUtil.copyLicenseFile(downloadedLicenseFile, StringUtils.isBlank(licenseFileName)?productName:licenseFileName);
		saveLicenseProperties(license);
		setLicense(license);
		if (!promptRestart) {
			POSCommonMessageDialog.showMessage(OroCommonMessages.getString("OroCommonLicenceActivationDialog.46"));
			this.setCanceled(false);
			dispose();
			return;
		}

		// A valid license shows the restart message through the listener and closes the dialog as
		// not canceled. Otherwise an error appears and the dialog stays open for another try.
		if (isValidLicense()) {
			PluginMessageDialog.show(parentComponent, listener, null, OroCommonMessages.getString("OroCommonLicenceActivationDialog.7"), false);
			this.setCanceled(false);
			dispose();
		} else {
			POSCommonMessageDialog.showError(OroCommonMessages.getString("OroCommonLicenceActivationDialog.10"));
		}
	}

	/**
	 * Stores order number, holder email and name under keys derived from productId: for "p1" these
	 * are "p1", "p1_email" and "p1_name". The password comes from the login tab even for offline
	 * activation; when that field is blank, "p1_password" is removed. Errors are only logged.
	 */
	private void saveLicenseProperties(OroLicense license) {
		try {
			PropertiesConfiguration configuration = loadConfiguration();

			String keyEmail = productId + "_email";
			String keyName = productId + "_name";
			String keyPass = productId + "_password";
			String orderNo = license.getOrderId();
			String customerEmail = license.getHolderEmail();
			String customerName = license.getHolderName();
			String password = new String(passwordField.getPassword());

			configuration.setProperty(productId, orderNo);
			configuration.setProperty(keyEmail, customerEmail);
			configuration.setProperty(keyName, customerName);
			if (StringUtils.isNotBlank(password)) {
				configuration.setProperty(keyPass, OroCommonAESencrp.encrypt(password));
			} else {
				configuration.clearProperty(keyPass);
			}
		} catch (Exception e) {
			OroLog.error(getClass(), e);
		}
	}

	/**
	 * False until a license has been set.
	 */
	public boolean isValidLicense() {
		if (license != null) {
			return license.isValid();
		}
		return false;
	}

	public OroLicense getLicense() {
		return license;
	}

	public void setLicense(OroLicense license) {
		this.license = license;
	}

	/**
	 * Word wrapping is on, so a long Base64 key wraps to the width of the tab instead of scrolling
	 * sideways.
	 */
	public void initHaveLicenseUI() {
		JPanel panel = new JPanel(new MigLayout("fillx,ins 10", "[]", ""));
		CommonPosButton activateBtn = new CommonPosButton("Activate");
		activateBtn.addActionListener(e -> activateLicenseKey());
		activateBtn.setBackground(Color.YELLOW);

		licenseKeyArea = new JTextArea(12, 1);
		licenseKeyArea.setWrapStyleWord(true);
		licenseKeyArea.setLineWrap(true);

		JLabel label = new JLabel("Enter license key");
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		panel.add(label, "wrap");
		panel.add(new JScrollPane(licenseKeyArea), "growx,wrap");
		panel.add(activateBtn, "gaptop 5px");
		offlinePanel.add(panel);

	}

	/**
	 * Builds the email and order-number form. Its Activate button runs activateOnline, and
	 * setHolderEmailAndOrderNo can fill both fields from outside.
	 */
	public void initActiveOnlineUI() {
		onlinePanel = new JPanel(new BorderLayout());
		JPanel panel = new JPanel(new MigLayout("center,ins 0", "[][grow][]", ""));

		onlinePanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));

		JLabel lblOrderNo = new JLabel(OroCommonMessages.getString("OroLicenceActivationDialog.18"));
		orderNoField = new JTextField();
		CommonPosButton activateBtn = new CommonPosButton(OroCommonMessages.getString("OroLicenceActivationDialog.19"));
		activateBtn.setBackground(Color.YELLOW);
		activateBtn.addActionListener(e -> activateOnline());

		JLabel lblEmail = new JLabel(OroCommonMessages.getString("OroLicenceActivationDialog.21"));
		emailField = new JTextField();

		JLabel lblUsePurchasedKey = new JLabel(OroCommonMessages.getString("OroCommonLicenceActivationDialog.9"));
		lblUsePurchasedKey.setBackground(Color.YELLOW);
		lblUsePurchasedKey.setOpaque(true);
		lblUsePurchasedKey.setHorizontalAlignment(SwingConstants.CENTER);

		// The heading spans every column, so the label and field rows start below it.
		panel.add(lblUsePurchasedKey, "w 150px, h 40px,gaptop 20px,span, grow, center,gapbottom 20");

		panel.add(lblEmail, "trailing");
		panel.add(emailField, "growx, wrap");

		panel.add(lblOrderNo);
		panel.add(orderNoField, "growx, wrap");

		panel.add(activateBtn, "split 2,span, center");


		onlinePanel.add(panel);
		onlineTabPanel.add(new JScrollPane(onlinePanel));
	}

	/**
	 * Wraps the text in html so markup such as underline renders, and makes every such button open
	 * the purchase page.
	 */
	private CommonPosButton createHtmlButton(String htmlText) {
		CommonPosButton purchaseNowLabel = new CommonPosButton("<html>" + htmlText + "</html>");
		purchaseNowLabel.setOpaque(false);
		purchaseNowLabel.setBorderPainted(false);
		purchaseNowLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		purchaseNowLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, -10, 0, 0), BorderFactory.createEmptyBorder(0, 0, 0, 0)));

		purchaseNowLabel.addActionListener(event -> {
			doPurchaseNow();
		});
		return purchaseNowLabel;
	}

	/**
	 * The products parameter is the Base64 of a one-element JSON array holding the product name
	 * and terminal key. For example {"name":"Foo","termkey":"K"} is encoded into the query.
	 */
	public void doPurchaseNow() {
		try {
			URI url = new URI(String.format(getShopServerUrl() + "?products=%s", encodeTerminalInfo(productName, terminalKey)));
			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().browse(url);
			}
		} catch (Exception e) {
			POSCommonMessageDialog.showError(e.getMessage(), e);
		}
	}

	/**
	 * Only the product name is URL-encoded; the email and terminal key are inserted as typed, and
	 * a null productId becomes an empty value.
	 */
	public void doActivateDemoLicenseFromOroShop() {
		try {
			URI url = new URI(String
					.format(getShopServerUrl() + "/login/?email=%s&product_id=%s&product=%s&terminal=%s&generate_demo=true",
							demoEmailField.getText(), productId == null ? "" : productId, URLEncoder.encode(productName, "UTF-8"), terminalKey));
			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().browse(url);
			}
		} catch (Exception e) {
			POSCommonMessageDialog.showError(e.getMessage(), e);
		}
	}

	private String encodeTerminalInfo(String productName, String terminalKey) {

		JSONArray array = new JSONArray();

		JSONObject json = new JSONObject();
		json.put("name", productName);
		json.put("termkey", terminalKey);

		array.put(json);

		// getBytes uses the platform default charset before encoding.
		return java.util.Base64.getEncoder().encodeToString(array.toString().getBytes());
	}

	/**
	 * Null values are shown as empty fields.
	 */
	public void setHolderEmailAndOrderNo(String email, String orderNo) {
		emailField.setText(email == null ? "" : email);
		orderNoField.setText(orderNo == null ? "" : orderNo);
	}

	/**
	 * Marks the dialog canceled so callers can tell Close apart from a successful activation,
	 * which sets canceled to false.
	 */
	private void cancelDialog() {
		this.setCanceled(true);
		dispose();
	}

	public void initRequestDemoUI() {
		JPanel panel = new JPanel(new BorderLayout());

		JPanel formPanel = new JPanel(new MigLayout("center,ins 40", "[][grow]", ""));

		JLabel lblEmail = new JLabel(OroCommonMessages.getString("OroLicenceActivationDialog.21"));
		demoEmailField = new JTextField();
		demoEmailField.requestFocus();

		CommonPosButton pinBtn = new CommonPosButton(OroCommonMessages.getString("OroLicenceActivationDialog.40"));
		pinBtn.addActionListener(event -> openRequestPinPage());

		CommonPosButton activateBtn = new CommonPosButton(OroCommonMessages.getString("OroLicenceActivationDialog.19"));

		activateBtn.addActionListener(event -> requestDemoLicense());
		activateBtn.setBackground(Color.YELLOW);

		formPanel.add(lblEmail, "trailing,center,growx");
		formPanel.add(demoEmailField, "wrap,growx");
		formPanel.add(activateBtn, "span 2,gaptop 10, wrap, center");

		panel.add(formPanel);
		this.demoPanel.add(panel);
	}

	/**
	 * Requires an email before opening the fixed request-pin page in the browser.
	 */
	private void openRequestPinPage() {
		if (StringUtils.isEmpty(demoEmailField.getText())) {
			POSCommonMessageDialog.showMessage(OroCommonMessages.getString("OroCommonLicenceActivationDialog.33"));
			return;
		}
		try {
			Desktop.getDesktop().browse(new URL("https://pos.vendor.example/request-pin/").toURI());
		} catch (Exception e) {
			POSCommonMessageDialog.showError(e.getMessage(), e);
		}
	}

	/**
	 * Sends the fixed customer name "demo" with the entered email. A refused connection gets its
	 * own message, and every other failure shows its message.
	 */
	private void requestDemoLicense() {
		try {
			String email = demoEmailField.getText();

			if (StringUtils.isBlank(email)) {
				POSCommonMessageDialog.showMessage(OroCommonMessages.getString("OroCommonLicenceActivationDialog.34"));
				return;
			}

			doReqDemoLicense("demo", email, productName, productVersion, terminalKey);
		} catch (ConnectException e) {
			POSCommonMessageDialog.showError(OroCommonMessages.getString("OroCommonLicenceActivationDialog.37"));
		} catch (Exception e) {
			POSCommonMessageDialog.showError(e.getMessage());
		}
	}

	/**
	 * Posts a UTF-8 form to the license server's demo endpoint. A 404 falls back to the shop's
	 * demo page in the browser. Any other reply must be a non-empty JSON object: a non-200 status
	 * throws its "message", and a 200 needs a non-empty message and a "content" value. The content
	 * is Base64-decoded into temp/<product>.lic and applied.
	 */
	protected void doReqDemoLicense(String customerName, String customerEmail, String product, String productVersion, String terminalKey) throws Exception {
		String url = getLicenseServerUrl() + "/service/lm/get_demo_lic";
		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("customerName", customerName));
		nvps.add(new BasicNameValuePair("customerEmail", customerEmail));
		nvps.add(new BasicNameValuePair("product", product));
		nvps.add(new BasicNameValuePair("product_id", productId));
		nvps.add(new BasicNameValuePair("product_version", productVersion));
		nvps.add(new BasicNameValuePair("terminal_key", terminalKey));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, Consts.UTF_8);

		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(entity);

		try {
			HttpClient client = HttpClients.createDefault();
			HttpResponse response = client.execute(httpPost);

			if (response == null) {
				throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.18"));
			}

			int statusCode = response.getStatusLine().getStatusCode();

			// The server has no demo endpoint; fall back to the shop page
			if (statusCode == 404) {
				doActivateDemoLicenseFromOroShop();
				return;
			}

			String respBody = EntityUtils.toString(response.getEntity());

			if (StringUtils.isEmpty(respBody)) {
				throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.19"));
			}

			JsonObject jsonObject = Json.createReader(new StringReader(respBody)).readObject();
			if (statusCode != 200) {
				String message = jsonObject.getString("message");
				throw new Exception(message);
			}

			String message = jsonObject.getString("message");
			if (StringUtils.isEmpty(message)) {
				message = OroCommonMessages.getString("OroCommonLicenceActivationDialog.20");
				throw new Exception(message);
			}

			JsonValue value = jsonObject.get("content");
			String prod = jsonObject.getString("product");
			if (value == null) {
				message = OroCommonMessages.getString("OroCommonLicenceActivationDialog.21");
				throw new Exception(message);
			}

			String tempDir = System.getProperty("java.io.tmpdir") + File.separator;
			File licenseFile = resolveLicenseFile(tempDir, prod);

			FileUtils.writeByteArrayToFile(licenseFile, Base64.decodeBase64(value.toString()));

			applyLicenseFile(licenseFile);
		} finally {
			if (httpPost != null) {
				httpPost.releaseConnection();
			}
		}
	}

	// Prefers the host application's URL when it is available
	private static String getShopServerUrl() {
		// Invokes a static no-argument method on the host dialog class. Any failure, such as a
		// missing class or method, falls through to the built-in default.
		try {
			Class<?> hostDialogClass = Class.forName("com.telvelix.ui.dialog.OroLicenceActivationDialog");
			Method method = hostDialogClass.getMethod("getOrostoreServerURL");
			return (String) method.invoke(null);
		} catch (Exception e) {

		}
		return "https://shop.vendor.example";
	}

	private static String getShopConsoleUrl() {
		// Uses the same reflective lookup as getShopServerUrl, for the console base used by
		// fetchOrders.
		try {
			Class<?> hostDialogClass = Class.forName("com.telvelix.ui.dialog.OroLicenceActivationDialog");
			Method method = hostDialogClass.getMethod("getOrostoreConsoleServerURL");
			return (String) method.invoke(null);
		} catch (Exception e) {

		}
		return "https://shop.vendor.example/console";
	}

	private static String getLicenseServerUrl() {
		// Uses the same reflective lookup, for the license-server base used by the demo and
		// getlicense requests.
		try {
			Class<?> hostDialogClass = Class.forName("com.telvelix.ui.dialog.OroLicenceActivationDialog");
			Method method = hostDialogClass.getMethod("getLicenseServerURL");
			return (String) method.invoke(null);
		} catch (Exception e) {

		}
		return "https://shop.vendor.example/lm";
	}

	/**
	 * Puts the full key text on the system clipboard and then confirms with a message.
	 */
	private void copyTerminalKey() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		StringSelection transferable = new StringSelection(terminalKeyField.getText());
		clipboard.setContents(transferable, null);
		terminalKeyField.copy();
		POSCommonMessageDialog.showMessage(OroCommonMessages.getString("OroCommonLicenceActivationDialog.22"));
	}

	/**
	 * A blank email stops the method, but for the order number only an empty one does, so a
	 * whitespace-only order number reaches the server. The user must confirm before any request is
	 * sent.
	 */
	private void activateOnline() {
		String email = emailField.getText();

		if (StringUtils.isBlank(email)) {
			POSCommonMessageDialog.showMessage(OroCommonMessages.getString("OroCommonLicenceActivationDialog.34"));
			return;
		}


		String orderNo = orderNoField.getText();
		if (StringUtils.isEmpty(orderNo)) {
			POSCommonMessageDialog.showMessage(OroCommonMessages.getString("OroCommonLicenceActivationDialog.13"));
			return;
		}

		int confirm = POSCommonMessageDialog.showYesNoQuestionDialog(parentComponent,
				OroCommonMessages.getString("OroCommonLicenceActivationDialog.9") + OroCommonMessages.getString("OroCommonLicenceActivationDialog.42"),
				OroCommonMessages.getString("OroCommonLicenceActivationDialog.43"), null, null);

		boolean activateNow = confirm == JOptionPane.YES_OPTION;
		if (!activateNow) {
			return;
		}

		try {
			File licenseFile = getLicenseFileUsingEmailAndOrderNo(productName, productId, productVersion, email, orderNo);
			applyLicenseFile(licenseFile);
		} catch (Exception e) {
			POSCommonMessageDialog.showError(parentComponent, e.getMessage(), e);
		}
	}

	/**
	 * Static and reads the shared terminalKey, so it sends whatever key was last set on any
	 * dialog. It posts the form to the getlicense endpoint. A non-200 status throws the server's
	 * message, and a 200 needs a non-empty message and a "content" value. It returns
	 * temp/<product>.lic holding the decoded content, where the name comes from the response's
	 * "product" field.
	 */
	public static File getLicenseFileUsingEmailAndOrderNo(String productName, String productId, String productVersion, String email, String orderNo) throws IOException, ClientProtocolException, Exception {
		HttpPost httpPost = null;
		try {
			String url = getLicenseServerUrl() + "/service/lm/getlicense";
			List<NameValuePair> nvps = new ArrayList<>();
			nvps.add(new BasicNameValuePair("product", productName));
			nvps.add(new BasicNameValuePair("email", email));
			nvps.add(new BasicNameValuePair("order_id", orderNo));
			nvps.add(new BasicNameValuePair("product_id", productId));
			nvps.add(new BasicNameValuePair("product_version", productVersion));
			nvps.add(new BasicNameValuePair("terminal_key", terminalKey));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, Consts.UTF_8);

			httpPost = new HttpPost(url);
			httpPost.setEntity(entity);

			HttpClient client = HttpClients.createDefault();
			HttpResponse response = client.execute(httpPost);

			if (response == null) {
				throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.14"));
			}

			String respBody = EntityUtils.toString(response.getEntity());

			if (StringUtils.isEmpty(respBody)) {
				throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.15"));
			}

			JsonObject jsonObject = Json.createReader(new StringReader(respBody)).readObject();
			if (response.getStatusLine().getStatusCode() != 200) {
				String message = jsonObject.getString("message");
				throw new Exception(message);
			}

			String message = jsonObject.getString("message");
			if (StringUtils.isEmpty(message)) {
				throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.16"));
			}

			JsonValue value = jsonObject.get("content");
			String prod = jsonObject.getString("product");
			if (value == null) {
				throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.17"));
			}

			String tempDir = System.getProperty("java.io.tmpdir") + File.separator;
			File licenseFile = resolveLicenseFile(tempDir, prod);

			FileUtils.writeByteArrayToFile(licenseFile, Base64.decodeBase64(value.toString()));
			return licenseFile;
		} finally {
			if (httpPost != null) {
				httpPost.releaseConnection();
			}
		}
	}

	/**
	 * Rejects names whose canonical path leaves the folder: "Foo" gives folder/Foo.lic, while
	 * "../x" resolves outside and throws. The trailing separator is added so that a sibling such
	 * as "/tmpx" cannot pass a prefix check against "/tmp".
	 */
	private static File resolveLicenseFile(String folder, String name) throws IOException {
		File baseDir = new File(folder);
		File licenseFile = new File(baseDir, name + ".lic");
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (!licenseFile.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Invalid license file name: " + name);
		}
		return licenseFile;
	}

	/**
	 * Re-downloads the license for an existing license's order and validates it with the shared
	 * terminal key. It returns null when the license has no order id or the new license is not
	 * valid. The file is copied under productName before the validity check.
	 */
	public static OroLicense loadAndValidateOnlineLicense(OroLicense license) throws Exception {
		String productName = license.getProductName();
		String productId = license.getProductId();
		String productVersion = license.getProductVersion();
		String email = license.getHolderEmail();

		String orderId = extractOrderId(license);
		
		if(StringUtils.isBlank(orderId)) {
			return null;
		}
		
		File licenseFile = getLicenseFileUsingEmailAndOrderNo(productName, productId, productVersion, email, orderId);
		OroLicense newActiveLicense = LicenseUtil.loadAndValidate(licenseFile, productName, productVersion, terminalKey);
		LicenseUtil.copyLicenseFile(licenseFile, productName);
		
		if(newActiveLicense == null || !newActiveLicense.isValid()) {
			return null;
		}
		
		return newActiveLicense;
	}

	/**
	 * Reads the first feature starting with "orderId:" and keeps the text between the first and
	 * second colon, trimmed: "orderId: 123" gives "123" and "orderId:a:b" gives "a". "orderId:"
	 * splits into a single part; the index error is caught and the method returns null.
	 */
	private static String extractOrderId(OroLicense license) {
		List<String> featureList = license.getFeatureList();
		if (featureList == null || featureList.isEmpty()) {
			return null;
		}
		try {
			for (String feature : featureList) {
				if (feature != null) {
					if (feature.startsWith("orderId:")) {
						return feature.split(":")[1].trim();
					}
				}
			}
		}catch (Exception e) {
		}
		return null;
	}

	/**
	 * Writes the shared static field, so every open dialog and every later static call uses this
	 * key; only this dialog's field is refreshed.
	 */
	public void setTerminalKey(String terminalKey) {
		this.terminalKey = terminalKey;
		showTerminalKey();
	}

	public void setLicenseFileName(String licenseFileName) {
		this.licenseFileName = licenseFileName;
	}
	
	/**
	 * Passing false makes a successful activation close with a plain message instead of the
	 * restart prompt.
	 */
	public void setPromntRestartDialog(boolean promptRestart) {
		this.promptRestart = promptRestart;		
	}

	/**
	 * The keyboard is shown on the login, online and demo tabs, which take typed input. It is
	 * hidden on the offline and license-info tabs.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		
		Component selectedComponent = tabbedPane.getSelectedComponent();
		
		boolean show = selectedComponent == loginTabPanel || selectedComponent == onlineTabPanel || selectedComponent == demoPanel;
		
		keyPad.setVisible(show);
	}
	
	/**
	 * Places a title panel above an empty content panel; buildLayout uses it only to show the
	 * title.
	 */
	public  class TitledView extends JPanel{

		private CommonTitlePanel titlePanel;
		private JPanel contentPanel;

		public TitledView() {
			this("");
		}
		
		public TitledView(String title) {
			titlePanel = new CommonTitlePanel();
			contentPanel = new JPanel();

			setLayout(new BorderLayout());
			add(titlePanel, BorderLayout.NORTH);

			add(contentPanel);

			setTitle(title);
		}

		public void setTitle(String title) {
			titlePanel.setTitle(title);
		}

		public String getTitle() {
			return titlePanel.getTitle();
		}

		public void setTitlePaneVisible(boolean visible) {
			titlePanel.setVisible(visible);
		}

		public boolean isTitlePaneVisible() {
			return titlePanel.isVisible();
		}

		public JPanel getContentPane() {
			return contentPanel;
		}
	}
}
