/*
 * Groups the downloadable regions of one country, built from a country JSON object. Each region
 * becomes a TilePackage stamped with the country's name and id and with the given zoom levels. It
 * is then looked up through OfflineMapDAO so its saved date is filled in before it is added to
 * resource.
 */
package nz.co.zenteto.map.offline.tilemaps;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.util.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineMapSource {

	private String country;
	private int countryId;
	private List<TilePackage> resource = new ArrayList<TilePackage>();

	public OfflineMapSource() {
		
	}
	
	public OfflineMapSource(JSONObject countryJson, int maxZoom, int coverageZoom) throws JSONException {
		country = JSONHelper.getStringSafe(countryJson, "name");
		countryId = JSONHelper.getIntSafe(countryJson, "id");
		// A country object without a regions key leaves resource as an empty list.
		if(countryJson.has("regions")){
			JSONArray json = JSONHelper.getArraySafe(countryJson, "regions");
			for(int i =0; i < json.length(); i++){
				TilePackage p = new TilePackage(json.getJSONObject(i));
				p.setCountryName(country);
				p.setCountryId(countryId);
				p.setRecommendedMaxZoom(maxZoom);
				p.setFullCoverageZoom(coverageZoom);
				// This runs one database query per region, on whichever thread called the
				// constructor.
				p = new OfflineMapDAO(GeoZoneApplication.getAppContext()).getTileSource(p);
				resource.add(p);
			}
		}

	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public List<TilePackage> getResource() {
		return resource;
	}

	public void setResource(List<TilePackage> resource) {
		this.resource = resource;
	}


}
