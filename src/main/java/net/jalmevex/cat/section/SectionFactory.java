/*
 * Lazily loads the section configuration from scripts/section.json with libGDX Json and caches it
 * in a static field.
 */
package net.jalmevex.cat.section;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

public class SectionFactory
{
	private static final String path = "scripts/section.json";

    private static SectionConfig sectionConfig = null;

	private static final String TAG = SectionFactory.class.getSimpleName();

    public static SectionConfig getSectionConfig()
    {
        // Parsed only on the first call; later calls return the same instance.
        if (sectionConfig == null)
        {
            Json json = new Json();
            sectionConfig = json.fromJson(SectionConfig.class, Gdx.files.internal(path));
        }

        return sectionConfig;
    }
}
