/*
 * Holds one line of an order: an id, item identifiers, two quantities, name, status, note and a
 * link back to its OroOrder. Equality, hashing and ordering follow the same id-based scheme as
 * OroOrder. equals compares ids, hashCode is cached from the class name and id until setId resets
 * it, and compareTo ranks by hash. The two quantity getters turn null into 0.0.
 */
package com.pelbeno.common.model;

import java.io.Serializable;

public class OroOrderItem implements Serializable, Comparable {

	/**
	 * Property-name constants in the same form as OroOrder's, each value being the property's
	 * camel-case name.
	 */
	public static String PROP_BEVERAGE = "beverage";
	public static String PROP_CATEGORY_NAME = "categoryName";
	public static String PROP_GROUP_NAME = "groupName";
	public static String PROP_QUANTITY_RECEIVED = "quantityReceived";
	public static String PROP_NOTE = "note";
	public static String PROP_ITEM_UNIT_NAME = "itemUnitName";
	public static String PROP_TAX_RATE = "taxRate";
	public static String PROP_TAX_AMOUNT = "taxAmount";
	public static String PROP_UNIT_PRICE = "unitPrice";
	public static String PROP_DISCOUNT_AMOUNT = "discountAmount";
	public static String PROP_PURCHASE_ORDER = "purchaseOrder";
	public static String PROP_SKU = "sku";
	public static String PROP_NAME = "name";
	public static String PROP_STATUS = "status";
	public static String PROP_SUBTOTAL_AMOUNT = "subtotalAmount";
	public static String PROP_VENDOR = "vendor";
	public static String PROP_ID = "id";
	public static String PROP_TOTAL_AMOUNT = "totalAmount";
	public static String PROP_ITEM_QUANTITY = "itemQuantity";
	public static String PROP_MENU_ITEM_ID = "menuItemId";

	// constructors
	public OroOrderItem() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public OroOrderItem(String id) {
		this.setId(id);
		initialize();
	}

	protected void initialize() {
	}

	/**
	 * Integer.MIN_VALUE means no hash is cached yet; setId puts this value back.
	 */
	private int cachedHashCode = Integer.MIN_VALUE;

	// primary key
	private String id;

	// fields
	private String sku;
	private String menuItemId;
	private Double itemQuantity;
	private Double quantityReceived;
	private String name;
	private String status;
	private String note;
	private OroOrder purchaseOrder;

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
		this.cachedHashCode = Integer.MIN_VALUE;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	/**
	 * @return Returns the menuItemId.
	 */
	public String getMenuItemId() {
		return menuItemId;
	}

	/**
	 * @param menuItemId
	 *            The menuItemId to set.
	 */
	public void setMenuItemId(String menuItemId) {
		this.menuItemId = menuItemId;
	}

	/**
	 * @return Returns the itemQuantity, 0 when not set.
	 */
	public Double getItemQuantity() {
		// Callers can unbox the result without checking for null.
		return itemQuantity == null ? 0D : itemQuantity;
	}

	/**
	 * @param itemQuantity
	 *            The itemQuantity to set.
	 */
	public void setItemQuantity(Double itemQuantity) {
		this.itemQuantity = itemQuantity;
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
	 * @return Returns the status.
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            The status to set.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		if (!(obj instanceof OroOrderItem))
			return false;
		else {
			OroOrderItem mObj = (OroOrderItem) obj;
			// Without an id on either side, only the same instance is equal.
			if (null == this.getId() || null == mObj.getId())
				return (this == obj);
			return (this.getId().equals(mObj.getId()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.cachedHashCode) {
			// Without an id the identity hash is returned and not cached. With id "A" the hashed
			// string is "com.pelbeno.common.model.OroOrderItem:65", so an order and an item with
			// the same id hash differently.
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
		// The larger hash sorts first; items whose hashes match compare as 0 even when their ids
		// differ.
		if (obj.hashCode() > hashCode())
			return 1;
		else if (obj.hashCode() < hashCode())
			return -1;
		else
			return 0;
	}

	public String toString() {
		// Object's class@hex-hash form, built on the hashCode above.
		return super.toString();
	}

	/**
	 * OroOrder.addToorderItems does not fill this in; set it separately to link the line to its
	 * order.
	 */
	public OroOrder getPurchaseOrder() {
		return purchaseOrder;
	}

	public void setPurchaseOrder(OroOrder purchaseOrder) {
		this.purchaseOrder = purchaseOrder;
	}

	public Double getQuantityReceived() {
		// Null reads as 0.0, as in getItemQuantity.
		return quantityReceived == null ? 0D : quantityReceived;
	}

	public void setQuantityReceived(Double quantityReceived) {
		this.quantityReceived = quantityReceived;
	}

}
