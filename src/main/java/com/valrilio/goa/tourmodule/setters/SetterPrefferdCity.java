/*
 * A preferred city: a numeric id, a country id and a name. Only cityId can be read back; the other
 * two are write-only.
 */
package com.valrilio.goa.tourmodule.setters;

public class SetterPrefferdCity {
    private int cityId;
    private String countryId, cityName;

    public int getCityId() { return cityId; }
    public void setCityId(int cityId) { this.cityId = cityId; }
    public void setCountryId(String countryId) { this.countryId = countryId; }
    public void setCityName(String cityName) { this.cityName = cityName; }
}
