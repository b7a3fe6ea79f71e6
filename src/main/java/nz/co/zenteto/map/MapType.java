/*
 * Describes a map style the user can pick: a display name read from string resources, a drawable
 * id and an enum type. getMapTypes builds the choice list by calling the factory getMapType once
 * per type, and adds the offline entry only when settings report offline maps. The factory reads
 * resources through the application context, so the application must already exist.
 */
package nz.co.zenteto.map;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.util.AppSettings;

public class MapType
{
    private String typeName;
    private int imageResourceId;
    private Type type;

    /**
     * The list is normal, then satellite, then offline when present, so it holds two or three
     * entries.
     */
    public static List<MapType> getMapTypes()
    {
        List<MapType> types = new ArrayList<>();
        types.add(getMapType(Type.NORMAL));
        types.add(getMapType(Type.SATELLITE));
        if (AppSettings.hasOfflineMaps())
        {
            types.add(getMapType(Type.OFFLINE));
        }
        return types;
    }

    public MapType(String name, int imageResourceId, Type type)
    {
        this.typeName = name;
        this.imageResourceId = imageResourceId;
        this.type = type;
        
    }

    /**
     * Builds a new instance on every call; nothing is cached or shared between calls.
     */
    public static MapType getMapType(Type t)
    {
        MapType type;
        Resources res = GeoZoneApplication.getAppContext().getResources();
        switch (t)
        {
            case NORMAL:
                type = new MapType(res.getString(R.string.normal), R.drawable.menu_icon_20020, t);
                break;
            case SATELLITE:
                type = new MapType(res.getString(R.string.satellite), R.drawable.menu_icon_20021, t);
                break;
            case OFFLINE:
                type = new MapType(res.getString(R.string.offline_map), R.drawable.menu_icon_20019, t);
                break;
            // None of the three enum values reaches this branch; a value added later would get the
            // normal name and icon but keep its own type.
            default:
                type = new MapType(res.getString(R.string.normal), R.drawable.menu_icon_20020, t);
                break;
        }
        return type;
    }
    
    public String getTypeName()
    {
        return typeName;
    }
    
    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }
    
    public int getImageResourceId()
    {
        return imageResourceId;
    }
    
    public void setImageResourceId(int imageResourceId)
    {
        this.imageResourceId = imageResourceId;
    }
    
    public Type getType() { return type; }
    
    public void setType(Type type) { this.type = type; }

    public enum Type
    {
        NORMAL, SATELLITE, OFFLINE
    }
}
