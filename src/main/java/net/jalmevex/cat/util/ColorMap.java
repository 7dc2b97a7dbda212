/*
 * Maps integer color indices to name strings and builds texture folder paths from them. One
 * eagerly created instance holds a fixed table filled in the constructor, and callers look it up
 * in either direction through getInstance.
 */
package net.jalmevex.cat.util;

import java.util.Hashtable;

public class ColorMap {
    private static ColorMap instance = new ColorMap();
    private Hashtable<Integer, String> entries;
    private ColorMap()
    {
        entries = new  Hashtable<Integer, String> ();
        // Key -1 maps to "player" and keys 0 to 24 follow, each with a distinct name, so a reverse
        // lookup finds at most one key.
        entries.put(-1, "player");

        entries.put(19, "white");
        entries.put( 0, "twocolor");
        entries.put( 2, "blackwhite");
        entries.put( 3, "onecolor");
        entries.put( 4, "brown");
        entries.put( 5, "threecolor");
        entries.put( 6, "beige");
        entries.put( 7, "red");
        entries.put( 8, "brownblack");
        entries.put( 9, "redblack");
        entries.put(10, "greygrey");
        entries.put(11, "grey");
        entries.put(12, "blackwhitefeet");
        entries.put(13, "blackbrown");
        entries.put(14, "beigebrown");
        entries.put(15, "beigebrownfeet");
        entries.put(16, "beigegrey");
        entries.put(17, "black");
        entries.put(18, "brownbrown");
        entries.put( 1, "brownfeet");

        entries.put(20, "colorbucketblue");
        entries.put(21, "colorbucketpurple");
        entries.put(22, "colorbucketgreen");
        entries.put(23, "colorbucketred");
        entries.put(24, "colorbucketrainbow");
    }

    public Hashtable<Integer, String> getEntries() {
        return entries;
    }

    public static ColorMap getInstance(){
        return instance;
    }
    public String getTexturePathByColorIndex(int colorIndex){
        // Index 4 gives "textures/brown/".
        return "textures/"+entries.get(colorIndex)+"/";
    }
    public String getValueByIndex(int index){
        return entries.get(index);
    }
    public int getIndexByValue(String value){
        // A linear scan over all keys; since names are distinct, iteration order doesn't change
        // the result. value must not be null, and an unknown name returns -2, which is outside
        // every stored key, -1 included.
        for(Integer key : entries.keySet()){
            if(value.equals(entries.get(key)))return key;
        }
        return -2;
    }
}
