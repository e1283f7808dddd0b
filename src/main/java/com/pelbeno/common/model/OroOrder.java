/*
 * Holds an order record: an id, basic fields, a map of extra properties and a list of OroOrderItem
 * lines. Identity rests on the id. equals compares ids, hashCode is derived from the class name
 * and id and cached until setId resets it, and compareTo orders by that hash. An order without an
 * id equals only itself. getStatus replaces null with 0, and addToorderItems creates the item list
 * on first use.
 */
package com.pelbeno.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OroOrder implements Serializable, Comparable {

	/**
	 * Property-name constants; each value spells the camel-case property it names, for example
	 * PROP_ORDER_ID is "orderId".
	 */
	public static String REF = "PurchaseOrder";
	public static String PROP_LAST_MODIFIED_DATE = "lastModifiedDate";
	public static String PROP_ADVANCE_AMOUNT = "advanceAmount";
	public static String PROP_SUBTOTAL_AMOUNT = "subtotalAmount";
	public static String PROP_DUE_AMOUNT = "dueAmount";
	public static String PROP_SENT_DATE = "sentDate";
	public static String PROP_RECEIVING_DATE = "receivingDate";
	public static String PROP_NAME = "name";
	public static String PROP_TAX_AMOUNT = "taxAmount";
	public static String PROP_LAST_UPDATE_TIME = "lastUpdateTime";
	public static String PROP_LAST_SYNC_TIME = "lastSyncTime";
	public static String PROP_VARIFICATION_DATE = "varificationDate";
	public static String PROP_INVOICE_NUMBER = "invoiceNumber";
	public static String PROP_DELETED = "deleted";
	public static String PROP_STATUS = "status";
	public static String PROP_OUTLET_ID = "outletId";
	public static String PROP_PICK_UP_ADDRESS = "pickUpAddress";
	public static String PROP_ACCOUNT_PROCESSED = "accountProcessed";
	public static String PROP_SHIP_DATE = "shipDate";
	public static String PROP_TOTAL_AMOUNT = "totalAmount";
	public static String PROP_VENDOR = "vendor";
	public static String PROP_ORDER_ID = "orderId";
	public static String PROP_TERMINAL = "terminal";
	public static String PROP_DISCOUNT_AMOUNT = "discountAmount";
	public static String PROP_PAID_AMOUNT = "paidAmount";
	public static String PROP_TYPE = "type";
	public static String PROP_CREATED_DATE = "createdDate";
	public static String PROP_CLOSING_DATE = "closingDate";
	public static String PROP_ID = "id";
	public static String PROP_INVENTORY_LOCATION = "inventoryLocation";
	public static String PROP_EXPECTED_DATE = "expectedDate";

	// constructors
	public OroOrder() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public OroOrder(String id) {
		// setId runs after the cachedHashCode initializer, because field initializers run before
		// the constructor body wherever they sit in the class.
		this.setId(id);
		initialize();
	}

	/**
	 * Hook called by both constructors after the id, if any, is set; it does nothing here.
	 */
	protected void initialize() {
	}

	/**
	 * Integer.MIN_VALUE marks that no hash is cached; a computed hash equal to it is simply
	 * recomputed on each call.
	 */
	private int cachedHashCode = Integer.MIN_VALUE;

	// primary key
	private String id;

	// fields
	private String type;
	private Date createdDate;
	private String orderId;
	private String name;
	private Integer status;
	private String pickUpAddress;
	private Map<String, String> properties;
	private List<OroOrderItem> orderItems;

	/**
	 * Return the unique identifier of this class
	 */
	public String getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * 
	 * @param id
	 *            the new ID
	 */
	public void setId(String id) {
		this.id = id;
		// Resetting the cache makes hashCode recompute for the new id. Change the id only while
		// the order is not a key in a hashed collection, or it will be looked up under the wrong
		// hash.
		this.cachedHashCode = Integer.MIN_VALUE;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the status, 0 when not set.
	 */
	public Integer getStatus() {
		// A null status reads as 0 through auto-boxing, so this getter never returns null.
		return status == null ? 0 : status;
	}

	/**
	 * @param status
	 *            The status to set.
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getPickUpAddress() {
		return pickUpAddress;
	}

	public void setPickUpAddress(String pickUpAddress) {
		this.pickUpAddress = pickUpAddress;
	}

	public static String getDeletedDefaultValue() {
		// The default is the string "false", not a Boolean.
		return "false";
	}

	/**
	 * @return the orderItems
	 */
	public List<OroOrderItem> getOrderItems() {
		// Null until setOrderItems or addToorderItems assigns a list; the list is returned as
		// stored.
		return orderItems;
	}

	/**
	 * @param orderItems
	 *            the orderItems to set
	 */
	public void setOrderItems(List<OroOrderItem> orderItems) {
		this.orderItems = orderItems;
	}

	/**
	 * Creates an ArrayList on first use, then appends. It does not set the item's purchaseOrder
	 * back-reference, and an item already in the list is added again.
	 */
	public void addToorderItems(OroOrderItem orderItem) {
		if (null == this.getOrderItems()) {
			this.setOrderItems(new ArrayList<OroOrderItem>());
		}
		this.getOrderItems().add(orderItem);
	}

	/**
	 * @return the properties
	 */
	public Map<String, String> getProperties() {
		// Null until setProperties is called; the map is handed out and stored as given.
		return properties;
	}

	/**
	 * @param properties
	 *            the properties to set
	 */
	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		if (!(obj instanceof OroOrder))
			return false;
		else {
			OroOrder mObj = (OroOrder) obj;
			// If either side lacks an id, only the same instance counts as equal; for example, two
			// new orders without ids are unequal.
			if (null == this.getId() || null == mObj.getId())
				return (this == obj);
			return (this.getId().equals(mObj.getId()));
		}
	}

	/**
	 * Without an id the identity hash is returned and not cached, so assigning an id later changes
	 * the hash. With id "A" the hashed string is "com.pelbeno.common.model.OroOrder:65".
	 */
	public int hashCode() {
		if (Integer.MIN_VALUE == this.cachedHashCode) {
			if (null == this.getId())
				return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":"
						+ this.getId().hashCode();
				this.cachedHashCode = hashStr.hashCode();
			}
		}
		return this.cachedHashCode;
	}

	public int compareTo(Object obj) {
		// Orders by descending hash. If this hash is 5 and the other's is 9 the result is 1, so
		// this order sorts after it. A null argument throws NullPointerException.
		if (obj.hashCode() > hashCode())
			return 1;
		else if (obj.hashCode() < hashCode())
			return -1;
		else
			return 0;
	}

	public String toString() {
		// Uses Object's form, the class name, "@" and hashCode in hex, so the text changes when
		// the id does.
		return super.toString();
	}

}
