/*
 * Lists the assets to load and maps cat and dog animation types to their files. FatCatEditor
 * passes an instance to MyAssetManager.init. init fills the inherited atlas, texture, animation,
 * effect and skin collections: one cat atlas per ColorMap entry, five shared atlases, one texture,
 * nine animation files, two particle effects and two skins. The static lookups return the same
 * path strings that init queues, so a path looked up later matches an asset that was queued for
 * loading.
 */
package net.jalmevex.cat.data;

import java.util.Set;

import net.jalmevex.cat.AssetsConfig;
import net.jalmevex.cat.component.DogGraphicComponent;
import net.jalmevex.cat.config.SkinConfig;
import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.util.ColorMap;

public class MyAssetData extends AssetsConfig{

      public static final String TEXTURE_AQUARIUM = "textures/furniture/aquarium.png";

      public static final String ATLAS_INTERFACE = "textures/interface/interface.atlas";
      public static final String ATLAS_MAIN = "textures/main/pack.atlas";
      public static final String ATLAS_FURNITURE = "textures/furniture/pack.atlas";
      public static final String ATLAS_DOG = "textures/dog/pack.atlas";
      public static final String ATLAS_MAP = "textures/map/pack.atlas";

      public static final String ANIMATION_CAT_IDLE = "animations/cat_idle.scml";
      public static final String ANIMATION_CAT_BOUNCE = "animations/cat_bounce.scml";
      public static final String ANIMATION_CAT_SHOOT = "animations/cat_shoot.scml";
      public static final String ANIMATIONS_CAT_LOVE = "animations/cat_love.scml";
      /**
       * The aim animation is read from the cat_evil file.
       */
      public static final String ANIMATIONS_CAT_AIM = "animations/cat_evil.scml";
      public static final String ANIMATIONS_CAT_FEAR = "animations/cat_fear.scml";

      public static final String ANIMATIONS_DOG_IDLE = "animations/dog_idle.scml";
      public static final String ANIMATIONS_DOG_BARK = "animations/dog_bark.scml";
      public static final String ANIMATIONS_DOG_MUZZLE = "animations/dog_muzzle.scml";


      public static final String EFFECT_HEARTS = "effect/hearts.p";
      public static final String EFFECT_MONEY = "effect/money.p";

      public static final String SKIN_UI = "skins/interface.json";
      public static final String SKIN_MAIN = "skins/main.json";

      /**
       * Unlike the constants above, these are names rather than file paths, and init does not
       * queue them.
       */
      public static final String PATCH_CONTAINER = "container";
      public static final String PATCH_CONTAINER_FLIP = "container_flip";

      protected void init()
      {
          // Each color's texture path prefix is joined directly to cat.atlas with no separator
          // added, so a ColorMap entry yields one atlas path.
          Set<Integer> indexes = ColorMap.getInstance().getEntries().keySet();
          for (int index : indexes) {
               atlases.add(ColorMap.getInstance().getTexturePathByColorIndex(index) + "cat.atlas");
          }

          atlases.add(ATLAS_INTERFACE);
          atlases.add(ATLAS_MAIN);
          atlases.add(ATLAS_FURNITURE);
          atlases.add(ATLAS_DOG);
          atlases.add(ATLAS_MAP);

          textures.add(TEXTURE_AQUARIUM);

          animations.add(ANIMATION_CAT_IDLE);
          animations.add(ANIMATION_CAT_BOUNCE);
          animations.add(ANIMATION_CAT_SHOOT);
          animations.add(ANIMATIONS_CAT_LOVE);
          animations.add(ANIMATIONS_CAT_AIM);
          animations.add(ANIMATIONS_CAT_FEAR);

          animations.add(ANIMATIONS_DOG_IDLE);
          animations.add(ANIMATIONS_DOG_BARK);
          animations.add(ANIMATIONS_DOG_MUZZLE);

          effects.add(EFFECT_HEARTS);
          effects.add(EFFECT_MONEY);

          // The atlas goes in the path slot and the skin JSON in the name slot of each SkinConfig.
          skins.add(new SkinConfig(ATLAS_INTERFACE, SKIN_UI));
          skins.add(new SkinConfig(ATLAS_MAIN, SKIN_MAIN));
      }

    /**
     * Builds the same string that init queues, so the lookup matches an atlas that was loaded.
     */
    public static String getAtlasCatByColorIndex(int colorIndex)
    {
        String path = ColorMap.getInstance().getTexturePathByColorIndex(colorIndex);
        return path + "cat.atlas";
    }


      /**
       * Returns null for any dog animation other than the three listed, and a null type throws
       * NullPointerException.
       */
      public static String getAnimationByType(DogGraphicComponent.DogAnimations type) {
          String path = null;
          switch (type) {
              case IDLE:
                  path = ANIMATIONS_DOG_IDLE;
                  break;
              case BARK:
                  path = ANIMATIONS_DOG_BARK;
                  break;
              case MUZZLE:
                  path = ANIMATIONS_DOG_MUZZLE;
                  break;
          }
          return path;
      }

      /**
       * Each of the six cat animation types maps to a file that init adds, and any other value
       * yields null.
       */
      public static String getAnimationByType(Cat.AnimationType type) {
          String path = null;
          switch (type) {
              case IDLE:
                  path = ANIMATION_CAT_IDLE;
                  break;
              case BOUNCE:
                  path = ANIMATION_CAT_BOUNCE;
                  break;
              case SHOOT:
                  path = ANIMATION_CAT_SHOOT;
                  break;
              case LOVE:
                  path = ANIMATIONS_CAT_LOVE;
                  break;
              case AIM:
                  path = ANIMATIONS_CAT_AIM;
                  break;
              case FEAR:
                  path = ANIMATIONS_CAT_FEAR;
                  break;
          }
          return path;
      }
}
