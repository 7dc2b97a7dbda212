/*
 * Holds the list of sections read from configuration and answers lookups over their levels.
 */
package net.jalmevex.cat.section;

import java.util.ArrayList;

public class SectionConfig
{
    ArrayList<Section> sections = new ArrayList<Section>();

    public ArrayList<Section> getSections()
    {
        return sections;
    }

    public void setSections(ArrayList<Section> sections)
    {
        this.sections = sections;
    }

    /**
     * Returns the first section whose hasLevel accepts the level, or null when none does.
     */
    public Section findSection(int level)
    {
        Section result = null;

        for (Section section : sections)
        {
            if (section.hasLevel(level))
            {
                result = section;
                break;
            }
        }

        return result;
    }

    /**
     * Largest level id across all sections; 0 when there are no levels or every id is negative.
     */
    public int getMaxLevel()
    {
        int maxLevel = 0;

        for (Section s : sections)
        {
            for (SectionLevel level : s.getLevels())
            {
                maxLevel = Math.max(maxLevel, level.getId());
            }
        }

        return maxLevel;
    }
}
