/*
 * Carries a single parent id, which reads 0 until it is set.
 */
package com.valrilio.goa.raynab2b.login.model;

public class SetterLoginDetails {
    private long parentId;

    public long getParentId() { return parentId; }
    public void setParentId(long parentId) { this.parentId = parentId; }
}
