/*
 * Holds per-map lists of grid points, read once from a JSON script file into a lazily created
 * shared instance. find then looks the lists up by map name.
 */
package net.jalmevex.cat.section;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;

public class SectionPlacement {
	private static final String path = "scripts/section_placement.json";
	private static final String TAG = SectionPlacement.class.getSimpleName();

	/**
	 * Created on the first getInstance call and reused for all later calls.
	 */
	private static SectionPlacement instance = null;

	private ArrayList<GridPoint2> map1 = new ArrayList<>();
	private ArrayList<GridPoint2> map2 = new ArrayList<>();
	private ArrayList<GridPoint2> map3 = new ArrayList<>();
	private ArrayList<GridPoint2> map4 = new ArrayList<>();
	private ArrayList<GridPoint2> map5 = new ArrayList<>();
	private ArrayList<GridPoint2> map6 = new ArrayList<>();

	public static SectionPlacement getInstance() {
		if (instance == null) {			
			Json json = new Json();
			// libGDX Json builds the object and fills the map1 to map6 fields from the keys of the
			// same name in the file.
			instance = json.fromJson(SectionPlacement.class, Gdx.files.internal(path));
		}
		return instance;
	}

	public ArrayList<GridPoint2> getMap1() {
		return map1;
	}

	public void setMap1(ArrayList<GridPoint2> map1) {
		this.map1 = map1;
	}

	public ArrayList<GridPoint2> getMap2() {
		return map2;
	}

	public void setMap2(ArrayList<GridPoint2> map2) {
		this.map2 = map2;
	}

	public ArrayList<GridPoint2> getMap3() {
		return map3;
	}

	public void setMap3(ArrayList<GridPoint2> map3) {
		this.map3 = map3;
	}

	public ArrayList<GridPoint2> getMap4() {
		return map4;
	}

	public void setMap4(ArrayList<GridPoint2> map4) {
		this.map4 = map4;
	}

	public ArrayList<GridPoint2> getMap5() {
		return map5;
	}

	public void setMap5(ArrayList<GridPoint2> map5) {
		this.map5 = map5;
	}

	public ArrayList<GridPoint2> getMap6() {
		return map6;
	}

	public void setMap6(ArrayList<GridPoint2> map6) {
		this.map6 = map6;
	}

	/**
	 * Matches the name case-insensitively, so "MAP3" and "map3" return the same list. Any other
	 * name is logged at debug level and returns null, so callers must handle null. The name itself
	 * must not be null.
	 */
	public ArrayList<GridPoint2> find(String name) {
		ArrayList<GridPoint2> result = null;
		
		if (name.equalsIgnoreCase("map1")) {
			result = map1;
		} else if (name.equalsIgnoreCase("map2")) {
			result = map2;
		} else if (name.equalsIgnoreCase("map3")) {
			result = map3;
		} else if (name.equalsIgnoreCase("map4")) {
			result = map4;
		} else if (name.equalsIgnoreCase("map5")) {
			result = map5;
		} else if (name.equalsIgnoreCase("map6")) {
			result = map6;
		} else {
			Gdx.app.debug(TAG, "not found " + name);
		}
		
		return result;
	}
}
