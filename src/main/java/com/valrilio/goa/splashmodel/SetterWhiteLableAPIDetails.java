/*
 * White-label settings: a subagent flag, which is false until set, and the CDN path that
 * MainActivity takes from the cdnPath string.
 */
package com.valrilio.goa.splashmodel;

public class SetterWhiteLableAPIDetails {
    private boolean subagentTrue;
    private String CDN_Path;

    public boolean isSubagentTrue() { return subagentTrue; }
    public void setSubagentTrue(boolean subagentTrue) { this.subagentTrue = subagentTrue; }
    public String getCDN_Path() { return CDN_Path; }
    public void setCDN_Path(String CDN_Path) { this.CDN_Path = CDN_Path; }
}
