/*
 * Converts LayoutSO objects to and from JSON text. The scalar properties sit under fixed top-level
 * keys, and a "sublayouts" array holds one object per sublayout: a count, parallel arrays of
 * screen types and screen ids, and an array of visible-screen id lists. serialize reads the layout
 * through its accessors and builds each sublayout entry with getJSONObject. deserialize builds a
 * new LayoutSO from the five constructor values, then applies the three boolean flags, then
 * rebuilds each sublayout with getSubLayout and appends it. Both directions use the same key
 * constants, so a key renamed for one must be renamed for the other.
 */
package fw.util.json.impl;

import fw.object.structure.LayoutSO;
import fw.object.structure.SubLayoutSO;
import fw.util.json.IJSONDeserializer;
import fw.util.json.IJSONSerializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultLayoutHandler implements IJSONSerializer, IJSONDeserializer {
	/**
	 * Loaded on the first deserialize call and then shared by all instances, because it is static.
	 */
	static Class layoutSOClass;

	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String SORT_ORDER = "sortOrder";
	private static final String VIEW_TYPE = "viewType";
	private static final String VIEW_COUNT = "viewCount";
	private static final String MICRO_CLIENT_LAYOUT = "microClientLayout";
	private static final String WIN_CLIENT_LAYOUT = "winClientLayout";
	private static final String DEFAULT = "default";
	private static final String SUBLAYOUTS = "sublayouts";
	private static final String COUNT = "count";
	private static final String SCREEN_TYPES = "screenTypes";
	private static final String SCREEN_IDS = "screenIds";
	private static final String VISIBLE_SCREENS = "visibleScreens";

	public String serialize(Object obj) throws Exception {
		// A null argument is also rejected here, because instanceof is false for null; the message
		// holds String.valueOf(obj).
		if (!(obj instanceof LayoutSO)) {
			throw new Exception("Unsupported object type: ".concat(String.valueOf(obj)));
		}

		LayoutSO layout = (LayoutSO) obj;
		JSONObject jsonObj = new JSONObject();
		jsonObj.put(ID, layout.getId());
		jsonObj.put(NAME, layout.getName());
		jsonObj.put(SORT_ORDER, layout.getSortOrder());
		jsonObj.put(VIEW_TYPE, layout.getViewType());
		jsonObj.put(VIEW_COUNT, layout.getViewCount());
		jsonObj.put(MICRO_CLIENT_LAYOUT, layout.isMicroClientLayout());
		jsonObj.put(WIN_CLIENT_LAYOUT, layout.isWinClientLayout());
		jsonObj.put(DEFAULT, layout.isDefault());

		JSONArray sublayouts = new JSONArray();
		// Sublayouts are written in index order, and deserialize appends them in array order, so
		// the order survives a round trip.
		for (int i = 0; i < layout.getSubLayoutsCount(); i++) {
			SubLayoutSO subLayout = layout.getSubLayoutAt(i);
			sublayouts.put(this.getJSONObject(subLayout));
		}
		jsonObj.put(SUBLAYOUTS, sublayouts);

		return jsonObj.toString();
	}

	/**
	 * Turns ClassNotFoundException into an unchecked error, so the lazy class lookup needs no
	 * throws clause.
	 */
	private Class getClass(String className) {
		Class clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
		return clazz;
	}

	public Object deserialize(String jsonString, Class clazz) throws Exception {
		// clazz may be LayoutSO or a subclass, but the object returned is a plain LayoutSO built
		// below.
		if (!(layoutSOClass != null? layoutSOClass: (layoutSOClass = this.getClass("fw.object.structure.LayoutSO"))).isAssignableFrom(clazz)) {
			throw new Exception("Unsupported class: ".concat(String.valueOf(clazz)));
		}

		JSONObject jsonObj = new JSONObject(jsonString);
		// getInt, getString, getBoolean and getJSONArray throw a JSONException when a key is
		// absent or can't be converted, so each key that serialize writes is required here.
		int id = jsonObj.getInt(ID);
		String name = jsonObj.getString(NAME);
		int sortOrder = jsonObj.getInt(SORT_ORDER);
		int viewType = jsonObj.getInt(VIEW_TYPE);
		int viewCount = jsonObj.getInt(VIEW_COUNT);

		LayoutSO layout = new LayoutSO(id, name, sortOrder, viewType, viewCount);
		/* Clear all sub layouts */
		if (layout.getSubLayoutsCount() > 0) {
			for (int i = 0; i < layout.getSubLayoutsCount(); i++) {
				layout.removeSubLayoutAt(i);
			}
		}
		layout.setDefault(jsonObj.getBoolean(DEFAULT));
		layout.setMicroClientLayout(jsonObj.getBoolean(MICRO_CLIENT_LAYOUT));
		layout.setWinClientLayout(jsonObj.getBoolean(WIN_CLIENT_LAYOUT));
		JSONArray jsonSubLayouts = jsonObj.getJSONArray(SUBLAYOUTS);
		for (int i = 0; i < jsonSubLayouts.length(); i++) {
			// Each sublayout is rebuilt by getSubLayout and appended in JSON array order.
			SubLayoutSO subLayout = this.getSubLayout(jsonSubLayouts.getJSONObject(i));
			layout.addSubLayout(subLayout);
		}

		return layout;
	}

	private JSONObject getJSONObject(SubLayoutSO subLayout) throws Exception {
		JSONObject jsonObj = new JSONObject();
		// The count comes first, then screen types and screen ids as flat arrays in index order.
		jsonObj.put(COUNT, subLayout.getCount());

		JSONArray screenTypes = new JSONArray();
		for (int i = 0; i < subLayout.getScreenTypesCount(); i++) {
			screenTypes.put(subLayout.getScreenTypeAt(i));
		}
		jsonObj.put(SCREEN_TYPES, screenTypes);

		JSONArray screenIds = new JSONArray();
		for (int i = 0; i < subLayout.getScreenIDsCount(); i++) {
			screenIds.put(subLayout.getScreenIDAt(i));
		}
		jsonObj.put(SCREEN_IDS, screenIds);

		JSONArray visibleScreens = new JSONArray();
		for (int i = 0; i < subLayout.getAllVisibleScreensCount(); i++) {
			// A null list is written as an empty inner array, so the outer array still has one
			// entry per visible-screen index.
			List screens = subLayout.getVisibleScreensAt(i);
			JSONArray screensArray = new JSONArray();
			if (screens != null) {
				for (int j = 0; j < screens.size(); j++) {
					// Each element is cast to Integer, so a list holding another type throws
					// ClassCastException.
					Integer id = (Integer) screens.get(j);
					screensArray.put(id.intValue());
				}
			}
			visibleScreens.put(screensArray);
		}
		jsonObj.put(VISIBLE_SCREENS, visibleScreens);

		return jsonObj;
	}

	/**
	 * Mirrors getJSONObject: it constructs the sublayout from its count, then sets each value at
	 * the index it had in its array.
	 */
	private SubLayoutSO getSubLayout(JSONObject jsonObj) throws Exception {
		int count = jsonObj.getInt(COUNT);
		SubLayoutSO subLayout = new SubLayoutSO(count);

		JSONArray screenIds = jsonObj.getJSONArray(SCREEN_IDS);
		for (int i = 0; i < screenIds.length(); i++) {
			subLayout.setScreenIDAt(screenIds.getInt(i), i);
		}

		JSONArray screenTypes = jsonObj.getJSONArray(SCREEN_TYPES);
		for (int i = 0; i < screenTypes.length(); i++) {
			subLayout.setScreenTypeAt(screenTypes.getString(i), i);
		}

		JSONArray visibleScreens = jsonObj.getJSONArray(VISIBLE_SCREENS);
		for (int i = 0; i < visibleScreens.length(); i++) {
			JSONArray screenIDs = visibleScreens.getJSONArray(i);
			List ids = new ArrayList();
			// An empty inner array comes back as an empty list, not null, so a null list written
			// as [] returns as an empty list.
			for (int j = 0; j < screenIDs.length(); j++) {
				ids.add(new Integer(screenIDs.getInt(j)));
			}
			subLayout.setVisibleScreensAt(ids, i);
		}

		return subLayout;
	}

}
