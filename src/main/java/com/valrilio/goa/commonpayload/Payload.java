package com.valrilio.goa.commonpayload;

/** The payload of a request; Gson leaves out the fields that stay null. */
public class Payload {
    private String cityId, categoryType;
    private Boolean subAgent;
    private String parentId;

    public void setCityId(String cityId) { this.cityId = cityId; }
    public void setCategoryType(String categoryType) { this.categoryType = categoryType; }
    public void setSubAgent(Boolean subAgent) { this.subAgent = subAgent; }
    public void setParentId(String parentId) { this.parentId = parentId; }
}
