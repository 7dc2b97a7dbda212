/*
 * Holds one map section read as data: its id, background, width and the houses on it. hasLevel
 * tells whether a level number belongs to this section.
 */
package net.jalmevex.cat.section;

import java.util.ArrayList;
import java.util.List;

/**
 * One map background with its houses, read from scripts/section.json.
 */
public class Section
{
    private int id;
    private String background;
    private float width;
    private ArrayList<SectionLevel> levels = new ArrayList<SectionLevel>();

    public int getId()
    {
        return id;
    }

    public String getBackground()
    {
        return background;
    }

    public float getWidth()
    {
        return width;
    }

    public List<SectionLevel> getLevels()
    {
        return levels;
    }

    public boolean hasLevel(int level)
    {
        // Scans every house in order; with houses 4, 5 and 6, hasLevel(7) returns false, and any
        // call on an empty list also returns false.
        for (SectionLevel sectionLevel : levels)
        {
            if (sectionLevel.getId() == level)
            {
                return true;
            }
        }
        return false;
    }
}
