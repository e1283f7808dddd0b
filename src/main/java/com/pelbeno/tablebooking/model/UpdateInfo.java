/*
 * A concrete update-info type that adds no members to BaseUpdateInfo.
 */
package com.pelbeno.tablebooking.model;

import com.pelbeno.tablebooking.model.base.BaseUpdateInfo;

public class UpdateInfo extends BaseUpdateInfo {
}
