package net.jalmevex.cat.section;

/**
 * A house on a section; the id is the level number, starting at 0.
 */
public class SectionLevel
{
    /**
     * 0 for the first level, so level n is the house with id n.
     */
    private int id;

    public int getId()
    {
        return id;
    }
}
