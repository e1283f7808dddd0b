/*
 * Carries one order line between client and server: which product it is, the order it belongs to,
 * its terminal keys and counts, and its issue and expiry dates. Every field is reached only
 * through its getter and setter. The class is Serializable, can be an XML root element, and
 * Jackson skips unknown JSON properties when reading it, so extra fields from the sender do not
 * make binding fail. The two count getters read as 0 when no count was set.
 */
package com.pelbeno.common.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientOrderItem implements Serializable {

	private String id;
	private String productId;
	private String name;
	private String orderId;
	/**
	 * Holds a single key, while terminalKeys holds a list; nothing in this class keeps the two in
	 * step.
	 */
	private String terminalKey;
	private Double numberOfTerminals;
	private Date issueDate;
	private Date expiredDate;
	private List<String> terminalKeys;
	private Integer activeTerminals;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getTerminalKeys() {
		return terminalKeys;
	}

	public void setTerminalKeys(List<String> terminalKeys) {
		this.terminalKeys = terminalKeys;
	}

	public Double getNumberOfTerminals() {
		// An unset count reads as 0 rather than null, so callers can use it in arithmetic without
		// a null check. A serializer that reads through this getter writes 0, not null.
		return numberOfTerminals == null ? 0 : numberOfTerminals;
	}

	public void setNumberOfTerminals(Double numberOfTerminals) {
		this.numberOfTerminals = numberOfTerminals;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}

	public Date getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(Date expiredDate) {
		this.expiredDate = expiredDate;
	}

	public Integer getActiveTerminals() {
		// Same rule as getNumberOfTerminals: a missing count reads as 0.
		return activeTerminals == null ? 0 : activeTerminals;
	}

	public void setActiveTerminals(Integer activeTerminals) {
		this.activeTerminals = activeTerminals;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getTerminalKey() {
		return terminalKey;
	}

	public void setTerminalKey(String terminalKey) {
		this.terminalKey = terminalKey;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

}
