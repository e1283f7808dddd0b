/*
 * Lets a user license a product from a modal dialog in one of three ways: load a licence file from
 * disk, download one from a licence server by email and order number, or request a demo licence.
 * Three radio buttons switch which card panel is visible below a shared terminal-key row. Server
 * and demo replies are JSON holding a Base64 licence, which is written to a temp .lic file and
 * passed to applyLicenseFile. That method validates the file against product name, version and
 * terminal key, copies it into place and closes the dialog. The terminal key is a static field
 * shared by every instance and by the static helpers.
 */
package com.pelbeno.common.about.dialog;

import com.pelbeno.common.OroCommonMessages;
import com.pelbeno.common.ui.CommonPosButton;
import com.pelbeno.common.ui.CommonQwertyKeyPad;
import com.pelbeno.common.ui.POSCommonMessageDialog;
import com.pelbeno.common.util.GuiUtil;
import com.pelbeno.common.util.TerminalUtil;
import com.pelbeno.licensemanager.InvalidLicenseException;
import com.pelbeno.licensemanager.LicenseExpiredException;
import com.pelbeno.licensemanager.LicenseUtil;
import com.pelbeno.licensemanager.OroLicense;
import com.pelbeno.licensemanager.ui.LicenseSelectionListener;
import com.pelbeno.licensemanager.ui.PluginFileChooser;
import com.pelbeno.licensemanager.ui.PluginMessageDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonValue;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dialog listens to its own radio buttons through itemStateChanged, which keeps exactly one
 * card visible at a time.
 */
public class OroCommonLicenceActivationDialogOld extends POSLicenseDialog implements ItemListener {
	private static final long serialVersionUID = 1L;

	public static final String NOT_IMPLEMENTED_YET = OroCommonMessages.getString("OroCommonLicenceActivationDialog.0"); //$NON-NLS-1$

	private String productName;
	private String productVersion;

	/**
	 * Set only through setLicense, which applyLicenseFile calls after validation succeeds;
	 * isValidLicense reads it.
	 */
	private OroLicense license;

	private ButtonGroup buttonGroup;
	private JRadioButton haveLicenseRadio;
	private JRadioButton activeOnlineRadio;
	private JRadioButton requestDemoRadio;

	private JPanel optionsPanel;

	private CommonPosButton loadLicenseFileButton;
	private CommonPosButton activateOnlineButton;

	private JPanel requestDemoPanel;
	private JPanel activeOnlinePanel;
	private JPanel cardsPanel;
	private JTextField terminalKeyField;
	private JTextField orderNoField;
	private JTextField demoEmailField;
	private JPanel haveLicensePanel;
	/**
	 * Parent for the file chooser and message dialogs; only the Frame constructors assign it, so
	 * with the Image constructors it stays null.
	 */
	private Component owner;

	private JTextField emailField;

	/**
	 * Supplies the current licence used to prefill fields, and receives the selected file when a
	 * licence is loaded from disk.
	 */
	private LicenseSelectionListener selectionListener;

	private CommonPosButton purchaseButton;

	private String productId;

	/**
	 * When blank, applyLicenseFile copies the licence under productName instead.
	 */
	private String licenseFileName;

	/**
	 * Static, so a value set by one dialog through setTerminalKey is seen by every other instance
	 * and by the static server helpers until a constructor resets it.
	 */
	private static String terminalKey = TerminalUtil.getSystemUID();

	/**
	 * When false, a loaded file is applied inside the dialog and a plain success message is shown
	 * instead of the restart prompt.
	 */
	private boolean promptRestart = true;

	/**
	 * Delegates with an empty holder email, so both email fields start blank unless buildLayout
	 * prefills them from the listener's licence.
	 */
	public OroCommonLicenceActivationDialogOld(Frame parent, LicenseSelectionListener licenseSelectionListener, String message, String productId, String productName,
			String productVersion) {
		this(parent, licenseSelectionListener, message, productId, productName, productVersion, "");
	}

	public OroCommonLicenceActivationDialogOld(Frame frame, LicenseSelectionListener licenseSelectionListener, String message, String productId, String productName,
			String productVersion, String holderEmail) {
		// The dialog is parented to whichever window has focus, not to frame; frame supplies only
		// the icon and the owner used by later dialogs.
		super(GuiUtil.getFocusedWindow(), message, true);
		System.out.println(frame.getClass());
		this.productName = productName;
		this.productId = productId;
		this.productVersion = productVersion;
		this.owner = frame;
		this.selectionListener = licenseSelectionListener;

		setIconImage(frame.getIconImage());

		// Must run before the next three lines, because buildLayout creates terminalKeyField,
		// emailField and demoEmailField. A non-null holderEmail then overwrites the email that
		// buildLayout may have taken from the current licence.
		buildLayout();
		terminalKey = TerminalUtil.getSystemUID();
		updateTerminalKeyField();
		emailField.setText(holderEmail);
		demoEmailField.setText(holderEmail);
	}

	public OroCommonLicenceActivationDialogOld(Image windowsIcon, LicenseSelectionListener licenseSelectionListener, String message, String productName, String productVersion) {
		this(windowsIcon, licenseSelectionListener, message, productName, productVersion, "");
	}

	/**
	 * Leaves owner and productId unset, so child dialogs get a null parent and the demo request
	 * sends a null product id.
	 */
	public OroCommonLicenceActivationDialogOld(Image windowsIcon, LicenseSelectionListener licenseSelectionListener, String message, String productName, String productVersion, String holderEmail) {
		setModal(true);
		setTitle(message);
		this.productName = productName;
		this.productVersion = productVersion;
		this.selectionListener = licenseSelectionListener;

		setIconImage(windowsIcon);
		buildLayout();
		terminalKey = TerminalUtil.getSystemUID();
		updateTerminalKeyField();
		emailField.setText(holderEmail);
		demoEmailField.setText(holderEmail);
	}

	/**
	 * Shows the current static key; setTerminalKey calls this so the field tracks changes.
	 */
	private void updateTerminalKeyField() {
		terminalKeyField.setText(terminalKey);
	}

	/**
	 * Builds the title row, the radio row, the terminal-key row and the three cards. The order
	 * matters: cards must exist before the online radio is selected, and emailField and
	 * orderNoField must exist before the final prefill block.
	 */
	private void buildLayout() {
		String productDisplayName = productName;
		// Prefers the licence's non-blank display name for the title; any failure while reading it
		// leaves productName in place.
		try {
			if (selectionListener != null && selectionListener.getLicense() != null && !StringUtils.isBlank(selectionListener.getLicense().getDisplayName())) {
				productDisplayName = selectionListener.getLicense().getDisplayName();
			}
		} catch (Exception e) {
		}

		JPanel infoPane = new JPanel(new BorderLayout());

		// add title text at the top
		JPanel topPanel = new JPanel(new MigLayout("fillx, inset 10"));
		topPanel.add(new JLabel(String.format(OroCommonMessages.getString("OroCommonLicenceActivationDialog.1"), productDisplayName)), "grow, left, wrap"); //$NON-NLS-1$ //$NON-NLS-2$
		topPanel.add(new JSeparator(), "growx");
		add(topPanel, BorderLayout.NORTH);

		add(infoPane);

		optionsPanel = new JPanel(new BorderLayout());
		infoPane.add(optionsPanel);

		// hidemode 3 makes hidden cards take no space, so only the visible card sizes the dialog.
		cardsPanel = new JPanel(new MigLayout("center, hidemode 3", "[grow][][]", ""));

		haveLicenseRadio = new JRadioButton(OroCommonMessages.getString("OroCommonLicenceActivationDialog.38")); //$NON-NLS-1$
		activeOnlineRadio = new JRadioButton(OroCommonMessages.getString("OroCommonLicenceActivationDialog.39")); //$NON-NLS-1$
		requestDemoRadio = new JRadioButton(OroCommonMessages.getString("OroCommonLicenceActivationDialog.40")); //$NON-NLS-1$

		buttonGroup = new ButtonGroup();
		buttonGroup.add(haveLicenseRadio);
		buttonGroup.add(activeOnlineRadio);
		buttonGroup.add(requestDemoRadio);

		JPanel radioPanel = new JPanel(new MigLayout("center", "[]15[]15[]", ""));
		radioPanel.add(new JLabel(OroCommonMessages.getString("OroCommonLicenceActivationDialog.41")), "right"); //$NON-NLS-1$
		radioPanel.add(activeOnlineRadio);
		radioPanel.add(haveLicenseRadio);
		radioPanel.add(requestDemoRadio);

		optionsPanel.add(radioPanel, BorderLayout.NORTH);

		// Registered before the cards exist, but no radio is selected until every card is built,
		// so itemStateChanged never runs early.
		haveLicenseRadio.addItemListener(this);
		activeOnlineRadio.addItemListener(this);
		requestDemoRadio.addItemListener(this);

		// information panel about options
		JLabel terminalKeyLabel = new JLabel(OroCommonMessages.getString("OroCommonLicenceActivationDialog.5")); //$NON-NLS-1$
		terminalKeyField = new JTextField(30);
		terminalKeyField.setEditable(false);
		terminalKeyField.setText(terminalKey);
		CommonPosButton copyButton = new CommonPosButton(OroCommonMessages.getString("OroCommonLicenceActivationDialog.6")); //$NON-NLS-1$
		copyButton.addActionListener(e -> copyTerminalKey());

		JPanel descPanel = new JPanel(new MigLayout("center,hidemode 3", "[][grow][]", ""));
		descPanel.setBorder(new EmptyBorder(20, 5, 20, 5));
		descPanel.add(terminalKeyLabel, "growy");
		descPanel.add(terminalKeyField, "grow");
		descPanel.add(copyButton, "wrap");
		// Kept in a field so itemStateChanged can show it only on the have-licence card; the
		// online card builds its own purchase button.
		purchaseButton = createPurchaseButton(OroCommonMessages.getString("OroCommonLicenceActivationDialog.45"));
		descPanel.add(purchaseButton, "center,span 3,wrap");

		optionsPanel.add(descPanel);
		optionsPanel.add(cardsPanel, BorderLayout.SOUTH);

		// cards
		initHaveLicenseUI();
		initActiveOnlineUI();
		initRequestDemoUI();

		// Fires itemStateChanged, which shows the online card, packs the dialog and centres it.
		// That handler reads all three cards and purchaseButton, so this must come after they are
		// built.
		activeOnlineRadio.setSelected(true);

		// Prefills email and order number from an existing licence; extractOrderId returns null
		// when no orderId feature exists, and any failure is ignored so the fields keep their
		// earlier text.
		try {
			if (selectionListener != null && selectionListener.getLicense() != null) {
				emailField.setText(selectionListener.getLicense().getHolderEmail());
				orderNoField.setText(extractOrderId(selectionListener.getLicense()));
			}
		} catch (Exception x) {
		}
	}

	/**
	 * Handles the have-licence path by letting the user pick a file and passing it to the
	 * listener. With promptRestart on, the dialog shows the restart prompt and closes as not
	 * canceled without validating the file itself. Any exception keeps the dialog open and shows
	 * the message with the error flag set.
	 */
	private void chooseLicenseFile() {
		File pluginFile = PluginFileChooser.selectPluginFile(owner);
		// A null file means the chooser was dismissed, so nothing happens.
		if (pluginFile == null) {
			return;
		}
		if (!pluginFile.exists()) {
			POSCommonMessageDialog.showError(OroCommonMessages.getString("OroCommonLicenceActivationDialog.8")); //$NON-NLS-1$
			return;
		}

		try {
			selectionListener.licenseFileSelected(pluginFile);

			// With prompts off the file is validated and applied here, and applyLicenseFile
			// decides whether the dialog closes.
			if (!promptRestart) {
				applyLicenseFile(pluginFile);
				return;
			}

			PluginMessageDialog.show(owner, selectionListener, null, OroCommonMessages.getString("OroCommonLicenceActivationDialog.7"), false); //$NON-NLS-1$
			setCanceled(false);
			dispose();
		} catch (Exception e) {
			PluginMessageDialog.show(owner, selectionListener, e.getMessage(), OroCommonMessages.getString("OroCommonLicenceActivationDialog.7"), true); //$NON-NLS-1$
		}
	}

	/**
	 * Shared end step for the file, online and demo paths. It validates against product name,
	 * version and the static terminal key, copies the file under licenseFileName or productName,
	 * then stores the licence. If validation throws, nothing is copied or stored and the dialog
	 * stays open.
	 */
	private void applyLicenseFile(File pluginFile) {
		OroLicense license = null;
		try {
			license = LicenseUtil.loadAndValidate(pluginFile, productName, productVersion, terminalKey);
			LicenseUtil.copyLicenseFile(pluginFile, StringUtils.isBlank(licenseFileName) ? productName : licenseFileName);

			setLicense(license);

			// Without restart prompts, success is reported and the dialog closes even if the
			// loaded licence reports itself invalid.
			if (!promptRestart) {
				POSCommonMessageDialog.showMessage(OroCommonMessages.getString("OroCommonLicenceActivationDialog.46"));
				setCanceled(false);
				dispose();
				return;
			}

			// With prompts on, the restart dialog is shown only for a licence whose isValid is
			// true; otherwise an error is shown and the dialog stays open for another attempt.
			if (isValidLicense()) {
				PluginMessageDialog.show(owner, selectionListener, null, OroCommonMessages.getString("OroCommonLicenceActivationDialog.7"), false); //$NON-NLS-1$
				setCanceled(false);
				dispose();
			} else {
				POSCommonMessageDialog.showError(OroCommonMessages.getString("OroCommonLicenceActivationDialog.10")); //$NON-NLS-1$
			}

		} catch (LicenseExpiredException e) {
			// Expired and invalid licences get their own messages; any other failure shows its own
			// text over the focused window.
			POSCommonMessageDialog.showError(OroCommonMessages.getString("OroCommonLicenceActivationDialog.11")); //$NON-NLS-1$

		} catch (InvalidLicenseException e) {
			POSCommonMessageDialog.showError(OroCommonMessages.getString("OroCommonLicenceActivationDialog.12")); //$NON-NLS-1$

		} catch (Exception e) {
			POSCommonMessageDialog.showError(GuiUtil.getFocusedWindow(), e.getMessage(), e);
		}
	}

	/**
	 * False until a licence has been stored, so a dialog closed by cancel reports no valid
	 * licence.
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
	 * Online activation needs a non-blank email and an order number, then a yes answer to a
	 * confirmation before it contacts the server.
	 */
	private void activateOnline() {
		String emailid = emailField.getText();
		if (StringUtils.isBlank(emailid)) {
			POSCommonMessageDialog.showMessage(OroCommonMessages.getString("OroCommonLicenceActivationDialog.34")); //$NON-NLS-1$
			return;
		}

		String orderNo = orderNoField.getText();
		// Only an empty order number is rejected here, while the email check rejects
		// whitespace-only text too.
		if (StringUtils.isEmpty(orderNo)) {
			POSCommonMessageDialog.showMessage(OroCommonMessages.getString("OroCommonLicenceActivationDialog.13")); //$NON-NLS-1$
			return;
		}

		String message = OroCommonMessages.getString("OroCommonLicenceActivationDialog.9") + OroCommonMessages.getString("OroCommonLicenceActivationDialog.42"); //$NON-NLS-1$ //$NON-NLS-2$
		String confirmMessage = OroCommonMessages.getString("OroCommonLicenceActivationDialog.43"); //$NON-NLS-1$
		int option = POSCommonMessageDialog.showYesNoQuestionDialog(owner, message, confirmMessage, null, null);
		if (option != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			// A download failure is shown over owner and leaves the dialog open; validation
			// failures are reported inside applyLicenseFile.
			File licenseFile = getLicenseFileUsingEmailAndOrderNo(productName, productVersion, emailid, orderNo);
			applyLicenseFile(licenseFile);

		} catch (Exception e) {
			POSCommonMessageDialog.showError(owner, e.getMessage(), e);
		}
	}

	/**
	 * Posts product, email, order id, version and the static terminal key as a UTF-8 form to the
	 * licence server. It then decodes the Base64 licence from the JSON reply into a temp .lic file
	 * named after the reply's product. The caller must validate the file; failures arrive as
	 * exceptions carrying the server's or a localized message.
	 */
	public static File getLicenseFileUsingEmailAndOrderNo(String productName, String productVersion, String holderEmail, String orderNo)
			throws IOException, ClientProtocolException, Exception {

		HttpPost httppost = null;

		try {
			String reqUrl = getLicenseServerBaseUrl() + "/service/lm/getlicense"; //$NON-NLS-1$

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("product", productName)); //$NON-NLS-1$
			params.add(new BasicNameValuePair("email", holderEmail)); //$NON-NLS-1$
			params.add(new BasicNameValuePair("order_id", orderNo)); //$NON-NLS-1$
			params.add(new BasicNameValuePair("product_version", productVersion)); //$NON-NLS-1$
			params.add(new BasicNameValuePair("terminal_key", terminalKey)); //$NON-NLS-1$

			UrlEncodedFormEntity postParams = new UrlEncodedFormEntity(params, Consts.UTF_8);

			httppost = new HttpPost(reqUrl);
			httppost.setEntity(postParams);

			HttpClient httpClient = HttpClients.createDefault();
			HttpResponse response = httpClient.execute(httppost);

			if (response == null) {
				throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.14")); //$NON-NLS-1$
			}

			String jsonData = EntityUtils.toString(response.getEntity());
			if (StringUtils.isEmpty(jsonData)) {
				throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.15")); //$NON-NLS-1$
			}

			// The body is parsed before the status is checked, so an error reply must still be a
			// JSON object for its message to reach the caller.
			JsonReader jsonReader = Json.createReader(new StringReader(jsonData));
			JsonObject jsonObject = jsonReader.readObject();

			// For a non-200 reply the server's "message" text becomes the exception text shown to
			// the user.
			if (response.getStatusLine().getStatusCode() != 200) {
				String message = jsonObject.getString("message"); //$NON-NLS-1$
				throw new Exception(message);
			}

			// getString throws when a key is missing, so both "message" and "product" must be
			// present even on success, and "message" must be non-empty.
			if (StringUtils.isEmpty(jsonObject.getString("message"))) { //$NON-NLS-1$
				throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.16")); //$NON-NLS-1$
			}

			JsonValue jsonValue = jsonObject.get("content"); //$NON-NLS-1$
			String productNameFromResponse = jsonObject.getString("product"); //$NON-NLS-1$

			if (jsonValue == null) {
				throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.17")); //$NON-NLS-1$
			}

			File licFile = createTempLicenseFile(productNameFromResponse);

			// toString gives the JSON text of the value, quotes included for a string;
			// commons-codec's decoder skips characters outside the Base64 alphabet, so only the
			// encoded licence bytes are written.
			FileUtils.writeByteArrayToFile(licFile, Base64.decodeBase64(jsonValue.toString()));

			return licFile;

		} finally {
			// Frees the pooled connection whether the request succeeded or threw.
			if (httppost != null) {
				httppost.releaseConnection();
			}
		}
	}

	/**
	 * Re-downloads a licence using the order id stored in an existing licence's features. It
	 * returns null when there is no order id or the new licence is not valid. The file is copied
	 * under productName, since this static method cannot see a dialog's licenseFileName, and
	 * network or validation errors go to the caller.
	 */
	public static OroLicense loadAndValidateOnlineLicense(OroLicense pluginLicense) throws Exception {
		String productName = pluginLicense.getProductName();
		String productVersion = pluginLicense.getProductVersion();
		String holderEmail = pluginLicense.getHolderEmail();

		String orderNo = extractOrderId(pluginLicense);
		if (StringUtils.isBlank(orderNo)) {
			return null;
		}
		File licenseFile = getLicenseFileUsingEmailAndOrderNo(productName, productVersion, holderEmail, orderNo);
		OroLicense license = LicenseUtil.loadAndValidate(licenseFile, productName, productVersion, terminalKey);
		LicenseUtil.copyLicenseFile(licenseFile, productName);

		if (license != null && license.isValid()) {
			return license;
		}

		return null;
	}

	/**
	 * Returns the text after the first colon of the first feature starting with "orderId:",
	 * trimmed. For example, "orderId: 1234" splits into "orderId" and " 1234" and yields "1234". A
	 * bare "orderId:" splits to one element, so index 1 throws, the catch swallows it and the
	 * later features are never checked.
	 */
	private static String extractOrderId(OroLicense pluginLicense) {
		List<String> featureList = pluginLicense.getFeatureList();
		if (featureList == null || featureList.isEmpty()) {
			return null;
		}
		try {
			for (String feature : featureList) {
				if (feature != null && feature.startsWith("orderId:")) { //$NON-NLS-1$
					return feature.split(":")[1].trim(); //$NON-NLS-1$
				}
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	/**
	 * Asks the server to issue a demo licence for this terminal and applies it. A 404 reply
	 * switches to the browser-based demo flow instead. The productId field is sent, not a
	 * parameter, and other non-200 replies raise the server's message.
	 */
	protected void doReqDemoLicense(String customerName, String customerEmail, String productName, String productVersion, String terminalKey) throws Exception {
		String reqUrl = getLicenseServerBaseUrl() + "/service/lm/get_demo_lic"; //$NON-NLS-1$

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customerName", customerName)); //$NON-NLS-1$
		params.add(new BasicNameValuePair("customerEmail", customerEmail)); //$NON-NLS-1$
		params.add(new BasicNameValuePair("product", productName)); //$NON-NLS-1$
		params.add(new BasicNameValuePair("product_id", productId)); //$NON-NLS-1$
		params.add(new BasicNameValuePair("product_version", productVersion)); //$NON-NLS-1$
		params.add(new BasicNameValuePair("terminal_key", terminalKey)); //$NON-NLS-1$

		UrlEncodedFormEntity postParams = new UrlEncodedFormEntity(params, Consts.UTF_8);

		HttpPost httppost = null;

		try {
			httppost = new HttpPost(reqUrl);
			httppost.setEntity(postParams);

			HttpClient httpClient = HttpClients.createDefault();
			HttpResponse response = httpClient.execute(httppost);

			if (response == null) {
				throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.18")); //$NON-NLS-1$
			}

			int statusCode = response.getStatusLine().getStatusCode();

			// Checked before the body is read, so a 404 needs no JSON body.
			if (statusCode == 404) {
				doActivateDemoLicenseFromOroShop();
				return;
			}

			String jsonData = EntityUtils.toString(response.getEntity());
			if (StringUtils.isEmpty(jsonData)) {
				throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.19")); //$NON-NLS-1$
			}

			JsonReader jsonReader = Json.createReader(new StringReader(jsonData));
			JsonObject jsonObject = jsonReader.readObject();

			if (statusCode != 200) {
				String message = jsonObject.getString("message"); //$NON-NLS-1$
				throw new Exception(message);
			}

			if (StringUtils.isEmpty(jsonObject.getString("message"))) { //$NON-NLS-1$
				throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.20")); //$NON-NLS-1$
			}

			JsonValue jsonValue = jsonObject.get("content"); //$NON-NLS-1$
			String productNameFromResponse = jsonObject.getString("product"); //$NON-NLS-1$

			if (jsonValue == null) {
				throw new Exception(OroCommonMessages.getString("OroCommonLicenceActivationDialog.21")); //$NON-NLS-1$
			}

			File licFile = createTempLicenseFile(productNameFromResponse);

			FileUtils.writeByteArrayToFile(licFile, Base64.decodeBase64(jsonValue.toString()));

			// Runs the same validation, copy and close logic as a file loaded from disk.
			applyLicenseFile(licFile);

		} finally {
			if (httppost != null) {
				httppost.releaseConnection();
			}
		}
	}

	/**
	 * Builds "<tmpdir>/<name>.lic" from the product name in the server reply. For example, "POS"
	 * gives tmpdir/POS.lic, while a name such as "../x" resolves outside the temp directory after
	 * canonicalising and raises IOException.
	 */
	private static File createTempLicenseFile(String productNameFromResponse) throws IOException {
		String tempDirPath = System.getProperty("java.io.tmpdir") + File.separator; //$NON-NLS-1$
		String licensePath = tempDirPath + productNameFromResponse + ".lic"; //$NON-NLS-1$
		File licFile = new File(licensePath);
		File tempDir = new File(tempDirPath).getCanonicalFile();
		if (!licFile.getCanonicalFile().toPath().startsWith(tempDir.toPath())) {
			throw new IOException("Invalid license file name: " + productNameFromResponse); //$NON-NLS-1$
		}
		return licFile;
	}

	/**
	 * Calls a static getter on a host dialog class loaded by name, so an embedding application can
	 * supply the shop address. If the class or method is absent, or the call fails, a fixed
	 * default is returned.
	 */
	private static String getShopServerBaseUrl() {
		try {
			Class<?> hostDialogClass = Class.forName("com.telvelix.ui.dialog.OroLicenceActivationDialog");
			Method getOrostoreServerURLMethod = hostDialogClass.getMethod("getOrostoreServerURL");
			return (String) getOrostoreServerURLMethod.invoke(null);
		} catch (Exception e) {
			return "https://shop.example";
		}
	}

	/**
	 * Same reflective lookup as the shop URL, but for the licence server base that every server
	 * request is built on.
	 */
	private static String getLicenseServerBaseUrl() {
		try {
			Class<?> hostDialogClass = Class.forName("com.telvelix.ui.dialog.OroLicenceActivationDialog");
			Method getLicenseServerURLMethod = hostDialogClass.getMethod("getLicenseServerURL");
			return (String) getLicenseServerURLMethod.invoke(null);
		} catch (Exception e) {
			return "https://shop.example/lm";
		}
	}

	/**
	 * Puts the whole key on the system clipboard through a StringSelection, since the text field's
	 * own copy transfers only selected text, then confirms to the user.
	 */
	private void copyTerminalKey() {
		StringSelection selection = new StringSelection(terminalKeyField.getText());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
		terminalKeyField.copy();
		POSCommonMessageDialog.showMessage(OroCommonMessages.getString("OroCommonLicenceActivationDialog.22")); //$NON-NLS-1$
	}

	/**
	 * Builds the have-licence card with a load-file button and a cancel button, hidden until its
	 * radio is chosen.
	 */
	public void initHaveLicenseUI() {
		// initialize layout for already have license panel
		haveLicensePanel = new JPanel(new MigLayout("center", "[grow]", "[]10[]"));
		haveLicensePanel.setVisible(false);

		loadLicenseFileButton = new CommonPosButton(OroCommonMessages.getString("OroCommonLicenceActivationDialog.23")); //$NON-NLS-1$
		loadLicenseFileButton.addActionListener(e -> chooseLicenseFile());
		CommonPosButton cancelButton = new CommonPosButton(OroCommonMessages.getString("OroCommonLicenceActivationDialog.24")); //$NON-NLS-1$
		cancelButton.addActionListener(e -> cancel());

		haveLicensePanel.add(loadLicenseFileButton, "center, split 2");
		haveLicensePanel.add(cancelButton);

		cardsPanel.add(haveLicensePanel, "grow");

	}

	/**
	 * Builds the online card: email and order number fields, a purchase button, the activate and
	 * cancel buttons, and an on-screen keyboard. It creates emailField and orderNoField, so
	 * constructors and buildLayout depend on it running first.
	 */
	public void initActiveOnlineUI() {
		// initialize layout for active online panel
		activeOnlinePanel = new JPanel(new MigLayout("center", "[grow]", "[]10[]"));

		JPanel activeOnlineInputPanel = new JPanel(new MigLayout("center", "[][grow][]", ""));
		activeOnlineInputPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
				new EmptyBorder(10, 10, 10, 10)));

		activeOnlinePanel.setVisible(false);

		cardsPanel.add(activeOnlinePanel, "grow");
		JLabel orderNoLabel = new JLabel(OroCommonMessages.getString("OroCommonLicenceActivationDialog.25")); //$NON-NLS-1$

		orderNoField = new JTextField();

		activateOnlineButton = new CommonPosButton(OroCommonMessages.getString("OroCommonLicenceActivationDialog.26")); //$NON-NLS-1$
		activateOnlineButton.addActionListener(event -> activateOnline());

		
		CommonPosButton cancelButton = new CommonPosButton(OroCommonMessages.getString("OroCommonLicenceActivationDialog.27")); //$NON-NLS-1$
		cancelButton.addActionListener(event -> cancel());
		
		JLabel emailLabel = new JLabel(OroCommonMessages.getString("OroCommonLicenceActivationDialog.28"));
		emailField = new JTextField();
		
		activeOnlineInputPanel.add(emailLabel,"trailing");
		activeOnlineInputPanel.add(emailField, "growx, wrap");
		activeOnlineInputPanel.add(orderNoLabel);
		activeOnlineInputPanel.add(orderNoField, "growx, wrap,gapbottom 20");

		activateOnlineButton.setBackground(Color.YELLOW);

		activeOnlineInputPanel.add(createPurchaseButton(OroCommonMessages.getString("OroCommonLicenceActivationDialog.44")));
		activeOnlineInputPanel.add(activateOnlineButton, "split 2, right");
		activeOnlineInputPanel.add(cancelButton);

		activeOnlinePanel.add(activeOnlineInputPanel, "growx,wrap");

		// The on-screen keyboard lets the fields be filled on a touch terminal without a physical
		// keyboard.
		CommonQwertyKeyPad qwertyKeyPad = new CommonQwertyKeyPad();
		activeOnlinePanel.add(qwertyKeyPad, "growx");
	}

	/**
	 * Every purchase button opens the same shop page for this product and terminal key.
	 */
	private CommonPosButton createPurchaseButton(String message) {
		CommonPosButton button = new CommonPosButton(message);
		button.addActionListener(event -> doPurchaseNow());
		button.setBackground(Color.GREEN);
		return button;
	}

	/**
	 * Opens the shop with a "products" query holding the Base64 product key. When the desktop
	 * browse API is unsupported nothing happens and no message is shown.
	 */
	public void doPurchaseNow() {
		try {
			String url = getShopServerBaseUrl() + "?products=%s";
			URI uri = new URI(String.format(url, createEncodedProductKey(productName, terminalKey)));
			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().browse(uri);
			}
		} catch (Exception e) {
			POSCommonMessageDialog.showError(e.getMessage(), e);
		}
	}

	/**
	 * Browser fallback for demo licences: opens the shop login page with the demo email, product
	 * id (empty when null), URL-encoded product name and terminal key filled into the query.
	 */
	public void doActivateDemoLicenseFromOroShop() {
		try {
			String url = getShopServerBaseUrl() + "/login/?email=%s&product_id=%s&product=%s&terminal=%s&generate_demo=true";
			URI uri = new URI(String.format(url, demoEmailField.getText(), productId == null ? "" : productId, URLEncoder.encode(productName, "UTF-8"), terminalKey));
			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().browse(uri);
			}
		} catch (Exception e) {
			POSCommonMessageDialog.showError(e.getMessage(), e);
		}
	}

	/**
	 * Encodes a one-element JSON array of {"name", "termkey"} as standard Base64 over the
	 * platform-default bytes, so the shop can identify the product and terminal from one query
	 * value.
	 */
	private String createEncodedProductKey(String productName, String termKey) {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("name", productName);
		jsonObject.put("termkey", termKey);
		jsonArray.put(jsonObject);

		return java.util.Base64.getEncoder().encodeToString(jsonArray.toString().getBytes());
	}

	/**
	 * Null values become empty strings so the fields never hold null text.
	 */
	public void setHolderEmailAndOrderNo(String email, String orderNo) {
		emailField.setText(email == null ? "" : email); //$NON-NLS-1$
		orderNoField.setText(orderNo == null ? "" : orderNo); //$NON-NLS-1$
	}

	/**
	 * Marks the result as canceled so callers can tell a dismissal from a licence that was
	 * applied.
	 */
	private void cancel() {
		setCanceled(true);
		dispose();
	}

	/**
	 * Builds the demo card with an email field, request and cancel buttons, and an on-screen
	 * keyboard, hidden until its radio is chosen.
	 */
	public void initRequestDemoUI() {
		// initialize UI for request demo panel
		requestDemoPanel = new JPanel(new MigLayout("center", "[grow]", "[]10[]"));

		JPanel requestDemoInputPanel = new JPanel(new MigLayout("center", "[][grow][]", ""));
		requestDemoInputPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
				new EmptyBorder(10, 20, 20, 20)));

		requestDemoPanel.setVisible(false);

		cardsPanel.add(requestDemoPanel, "grow");
		JLabel emailLabel = new JLabel(OroCommonMessages.getString("OroCommonLicenceActivationDialog.28")); //$NON-NLS-1$
		demoEmailField = new JTextField();
		demoEmailField.requestFocus();

		// created with its listener but not placed on the panel
		CommonPosButton generatePinButton = new CommonPosButton(OroCommonMessages.getString("OroCommonLicenceActivationDialog.30")); //$NON-NLS-1$
		generatePinButton.addActionListener(event -> requestPin());
		
		CommonPosButton reqDemoButton = new CommonPosButton(OroCommonMessages.getString("OroCommonLicenceActivationDialog.31")); //$NON-NLS-1$
		reqDemoButton.addActionListener(event -> requestDemoLicense());

		CommonPosButton cancelButton = new CommonPosButton(OroCommonMessages.getString("OroCommonLicenceActivationDialog.32")); //$NON-NLS-1$
		cancelButton.addActionListener(event -> cancel());

		requestDemoInputPanel.add(emailLabel);
		requestDemoInputPanel.add(demoEmailField, "grow, wrap");
		requestDemoInputPanel.add(reqDemoButton, "skip 1, split 2, center");
		requestDemoInputPanel.add(cancelButton);

		requestDemoPanel.add(requestDemoInputPanel, "growx, wrap");

		CommonQwertyKeyPad qwertyKeyPad = new CommonQwertyKeyPad();
		requestDemoPanel.add(qwertyKeyPad, "spanx, grow");
	}

	/**
	 * Requires a non-empty demo email, then opens a fixed request page without passing the email;
	 * browse errors, including an unsupported desktop, are shown as messages.
	 */
	private void requestPin() {

		if (StringUtils.isEmpty(demoEmailField.getText())) {
			POSCommonMessageDialog.showMessage(OroCommonMessages.getString("OroCommonLicenceActivationDialog.33")); //$NON-NLS-1$
			return;
		}

		try {
			Desktop.getDesktop().browse(new URL("https://pos.example/request-pin/").toURI());
		} catch (Exception e) {
			POSCommonMessageDialog.showError(e.getMessage(), e);
		}
	}

	/**
	 * Requires a non-blank demo email, then requests the demo under the customer name "demo". A
	 * refused connection gets its own message; any other failure shows its text.
	 */
	private void requestDemoLicense() {
		try {
			String email = demoEmailField.getText();
			
			if (StringUtils.isBlank(email)) {
				POSCommonMessageDialog.showMessage(OroCommonMessages.getString("OroCommonLicenceActivationDialog.34")); //$NON-NLS-1$
				return;
			}

			doReqDemoLicense("demo", email, productName, productVersion, terminalKey);
		} catch (ConnectException e) {
			POSCommonMessageDialog.showError(OroCommonMessages.getString("OroCommonLicenceActivationDialog.37")); //$NON-NLS-1$
		} catch (Exception e) {
			POSCommonMessageDialog.showError(e.getMessage());
		}
	}

	/**
	 * Called for both the deselect and the select event of a change. Each branch tests which radio
	 * is now selected, so both calls leave the same card visible.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (haveLicenseRadio.isSelected()) {
			haveLicensePanel.setVisible(true);
			activeOnlinePanel.setVisible(false);
			requestDemoPanel.setVisible(false);
			// The shared purchase button appears only with the have-licence card, since the online
			// card carries its own.
			purchaseButton.setVisible(true);
		} else if (activeOnlineRadio.isSelected()) {
			activeOnlinePanel.setVisible(true);
			haveLicensePanel.setVisible(false);
			requestDemoPanel.setVisible(false);
			purchaseButton.setVisible(false);
		} else if (requestDemoRadio.isSelected()) {
			requestDemoPanel.setVisible(true);
			haveLicensePanel.setVisible(false);
			activeOnlinePanel.setVisible(false);
			purchaseButton.setVisible(false);
		}

		// Re-packs to the visible card's size, then centres on the screen. For example, an
		// 800-pixel-wide dialog on a 1920-pixel screen gets x = 960 - 400 = 560.
		pack();

		setLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2 - getWidth() / 2,
				(int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 2 - getHeight() / 2);
	}

	/**
	 * Performs a GET with the email appended unencoded to the query and returns the whole body as
	 * text; try-with-resources closes the stream.
	 */
	private String fetchPinByEmail(String email) throws Exception {
		URL url = new URL(getLicenseServerBaseUrl() + "/72e76398788479c7/getpin/?email=" + email);

		URLConnection connection = url.openConnection();

		try (InputStream input = connection.getInputStream()) {
			return IOUtils.toString(input);
		}
	}

	/**
	 * Changes the static key, so it affects every dialog instance and the static server helpers
	 * until a constructor resets it from the system UID.
	 */
	public void setTerminalKey(String terminalKey) {
		OroCommonLicenceActivationDialogOld.terminalKey = terminalKey;
		updateTerminalKeyField();
	}

	public void setLicenseFileName(String licenseFileName) {
		this.licenseFileName = licenseFileName;
	}

	/**
	 * Pass false to apply chosen files inside the dialog and close with a plain success message
	 * instead of the restart prompt.
	 */
	public void setPromntRestartDialog(boolean promptRestart) {
		this.promptRestart = promptRestart;
	}
}
