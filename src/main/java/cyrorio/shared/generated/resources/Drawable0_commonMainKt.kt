/*
 * Declares one lazily built drawable resource per sticker image as an extension property on
 * Res.drawable, plus a function that puts all of them into a caller-supplied map under their plain
 * names. Each property wraps a single file variant. Its path is the MD prefix plus
 * drawable/<name>.png, and its id is "drawable:" followed by the same name. Properties can be read
 * directly at any time. The collect function reads every one of them, so it creates each resource
 * object that has not been created yet.
 */
package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * The trailing slash lets each path be joined by plain concatenation. For example,
 * "${MD}drawable/sticker_capy_chill.png" becomes
 * "composeResources/cyrorio.shared.generated.resources/drawable/sticker_capy_chill.png". Changing
 * this prefix moves where every file below is looked up.
 */
private const val MD: String = "composeResources/cyrorio.shared.generated.resources/"

/**
 * The lazy delegate builds the DrawableResource on first read and returns that same instance
 * afterwards, so a reference taken here and one taken from the map below are the same object. The
 * single item has an empty qualifier set, so it carries no locale, theme or density conditions.
 * The two -1 arguments fill the library's offset and size fields and are the same for every entry.
 */
internal val Res.drawable.sticker_capy_beru_mangal: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_beru_mangal", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_beru_mangal.png", -1, -1),
    )) }

/**
 * The id string, the property name and the file stem are all the same text. Renaming a sticker
 * means changing all three and the matching key in the collect function; a stem that no longer
 * matches the file on disk cannot be loaded.
 */
internal val Res.drawable.sticker_capy_bez_menya: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_bez_menya", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_bez_menya.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_chill: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_chill", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_chill.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_fotki: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_fotki", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_fotki.png", -1, -1),
    )) }

/**
 * Worked example: the id here is "drawable:sticker_capy_gde", and the file read is MD plus
 * "drawable/sticker_capy_gde.png", which gives
 * composeResources/cyrorio.shared.generated.resources/drawable/sticker_capy_gde.png.
 */
internal val Res.drawable.sticker_capy_gde: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_gde", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_gde.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_golosuem: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_golosuem", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_golosuem.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_idu: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_idu", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_idu.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_kogda: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_kogda", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_kogda.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_kto_chto_beryot: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_kto_chto_beryot", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_kto_chto_beryot.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_marshal: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_marshal", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_marshal.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_minus_vaib: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_minus_vaib", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_minus_vaib.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_mozhet_byt: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_mozhet_byt", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_mozhet_byt.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_ne_smogu: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_ne_smogu", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_ne_smogu.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_ok_pulapnus: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_ok_pulapnus", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_ok_pulapnus.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_opazdyvayu: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_opazdyvayu", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_opazdyvayu.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_perevod_ushyol: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_perevod_ushyol", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_perevod_ushyol.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_plyus_odin: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_plyus_odin", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_plyus_odin.png", -1, -1),
    )) }

/**
 * This entry sits out of alphabetical order, both here and in the collect function. Lookups by key
 * do not depend on that position.
 */
internal val Res.drawable.sticker_capy_cyrorio: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_cyrorio", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_cyrorio.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_pulapnemsya: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_pulapnemsya", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_pulapnemsya.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_skidyvaemsya: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_skidyvaemsya", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_skidyvaemsya.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_spasibo: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_spasibo", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_spasibo.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_uzhe_edu: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_uzhe_edu", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_uzhe_edu.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_v_pyatnicu: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_v_pyatnicu", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_v_pyatnicu.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_vyezzhaem: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_vyezzhaem", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_vyezzhaem.png", -1, -1),
    )) }

internal val Res.drawable.sticker_capy_ya_na_meste: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_ya_na_meste", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_ya_na_meste.png", -1, -1),
    )) }

/**
 * This is the last of the 26 properties, and each one has a matching put call below. Adding a
 * sticker means adding both a property and a put call.
 */
internal val Res.drawable.sticker_capy_ya_v_dele: DrawableResource by 
    lazy { DrawableResource("drawable:sticker_capy_ya_v_dele", setOf(
        ResourceItem(setOf(), "${MD}drawable/sticker_capy_ya_v_dele.png", -1, -1),
    )) }

/**
 * Fills the given map in place with all 26 drawables, keyed by name without the "drawable:"
 * prefix; for example, "sticker_capy_chill" maps to the resource whose id is
 * "drawable:sticker_capy_chill". Because of the opt-in marker, callers must opt in to the
 * library's internal API before calling it.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Reading each property here runs its lazy initializer, so one call creates all 26 resource
  // objects. Because put replaces any value already stored under the same key, calling this twice
  // leaves one entry per name instead of duplicates.
  map.put("sticker_capy_beru_mangal", Res.drawable.sticker_capy_beru_mangal)
  map.put("sticker_capy_bez_menya", Res.drawable.sticker_capy_bez_menya)
  map.put("sticker_capy_chill", Res.drawable.sticker_capy_chill)
  map.put("sticker_capy_fotki", Res.drawable.sticker_capy_fotki)
  map.put("sticker_capy_gde", Res.drawable.sticker_capy_gde)
  map.put("sticker_capy_golosuem", Res.drawable.sticker_capy_golosuem)
  map.put("sticker_capy_idu", Res.drawable.sticker_capy_idu)
  map.put("sticker_capy_kogda", Res.drawable.sticker_capy_kogda)
  map.put("sticker_capy_kto_chto_beryot", Res.drawable.sticker_capy_kto_chto_beryot)
  map.put("sticker_capy_marshal", Res.drawable.sticker_capy_marshal)
  map.put("sticker_capy_minus_vaib", Res.drawable.sticker_capy_minus_vaib)
  map.put("sticker_capy_mozhet_byt", Res.drawable.sticker_capy_mozhet_byt)
  map.put("sticker_capy_ne_smogu", Res.drawable.sticker_capy_ne_smogu)
  map.put("sticker_capy_ok_pulapnus", Res.drawable.sticker_capy_ok_pulapnus)
  map.put("sticker_capy_opazdyvayu", Res.drawable.sticker_capy_opazdyvayu)
  map.put("sticker_capy_perevod_ushyol", Res.drawable.sticker_capy_perevod_ushyol)
  map.put("sticker_capy_plyus_odin", Res.drawable.sticker_capy_plyus_odin)
  map.put("sticker_capy_cyrorio", Res.drawable.sticker_capy_cyrorio)
  map.put("sticker_capy_pulapnemsya", Res.drawable.sticker_capy_pulapnemsya)
  map.put("sticker_capy_skidyvaemsya", Res.drawable.sticker_capy_skidyvaemsya)
  map.put("sticker_capy_spasibo", Res.drawable.sticker_capy_spasibo)
  map.put("sticker_capy_uzhe_edu", Res.drawable.sticker_capy_uzhe_edu)
  map.put("sticker_capy_v_pyatnicu", Res.drawable.sticker_capy_v_pyatnicu)
  map.put("sticker_capy_vyezzhaem", Res.drawable.sticker_capy_vyezzhaem)
  map.put("sticker_capy_ya_na_meste", Res.drawable.sticker_capy_ya_na_meste)
  // The 26 keys written here are distinct. After the call, the map holds these entries plus
  // anything it already held under other keys.
  map.put("sticker_capy_ya_v_dele", Res.drawable.sticker_capy_ya_v_dele)
}
