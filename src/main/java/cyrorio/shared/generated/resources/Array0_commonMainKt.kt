/*
 * Records where each string array of the common source set lives and registers every one of them
 * in a map supplied by the caller. Each array is a lazily built handle that points at one slice of
 * the same strings file, given by a byte offset and a length. The properties are extensions on
 * Res.array, so callers reach them as members of that object. Each id is "string-array:" plus the
 * key, and that key is also the map key used in the collector. Nothing is read from the file here;
 * only each array's location is recorded.
 */
package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringArrayResource

/**
 * Path prefix shared by every item in this file. Because it is private and top-level, it is
 * visible only in this file, so the font file can declare its own MD without a name clash.
 */
private const val MD: String = "composeResources/cyrorio.shared.generated.resources/"

/**
 * By lazy builds the resource on first access and returns the same instance afterwards. The single
 * ResourceItem has an empty qualifier set, so this entry is not tied to any locale or other
 * qualifier. The numbers 9739 and 240 are the byte offset and length of this array inside
 * strings.commonMain.cvr.
 */
internal val Res.array.months_genitive: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:months_genitive", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9739, 240)
  ), 
    key = "months_genitive"
)
    }

/**
 * Offsets run on from the previous array. That one covers 9739 plus 240 bytes, so its last byte is
 * 9978, and this one starts at 9980, one byte further on. The same one-byte step holds between
 * every neighbouring pair down to weekdays_short, so an entry that grew in the file would move
 * every later offset listed here.
 */
internal val Res.array.months_nominative: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:months_nominative", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9980, 234)
  ), 
    key = "months_nominative"
)
    }

internal val Res.array.months_short: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:months_short", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10215, 133)
  ), 
    key = "months_short"
)
    }

internal val Res.array.months_tile: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:months_tile", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10349, 132)
  ), 
    key = "months_tile"
)
    }

/**
 * Keys are in alphabetical order throughout this file, for example banya before bar before bbq.
 * The offsets rise in the same order, so the list matches the layout of the entries in the file.
 */
internal val Res.array.suggest_banya: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:suggest_banya", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10482, 135)
  ), 
    key = "suggest_banya"
)
    }

internal val Res.array.suggest_bar: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:suggest_bar", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10618, 157)
  ), 
    key = "suggest_bar"
)
    }

internal val Res.array.suggest_bbq: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:suggest_bbq", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10776, 109)
  ), 
    key = "suggest_bbq"
)
    }

internal val Res.array.suggest_beach: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:suggest_beach", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10886, 123)
  ), 
    key = "suggest_beach"
)
    }

internal val Res.array.suggest_birthday: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:suggest_birthday", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11010, 122)
  ), 
    key = "suggest_birthday"
)
    }

internal val Res.array.suggest_cinema: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:suggest_cinema", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11133, 132)
  ), 
    key = "suggest_cinema"
)
    }

internal val Res.array.suggest_concert: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:suggest_concert", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11266, 121)
  ), 
    key = "suggest_concert"
)
    }

/**
 * At 106 bytes this is the shortest of the suggest_ arrays. Lengths across the file range from 90
 * to 263, so no fixed size per array can be assumed when adding or moving one.
 */
internal val Res.array.suggest_football: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:suggest_football", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11388, 106)
  ), 
    key = "suggest_football"
)
    }

internal val Res.array.suggest_games: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:suggest_games", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11495, 151)
  ), 
    key = "suggest_games"
)
    }

internal val Res.array.suggest_hike: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:suggest_hike", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11647, 122)
  ), 
    key = "suggest_hike"
)
    }

internal val Res.array.suggest_hockey: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:suggest_hockey", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11770, 136)
  ), 
    key = "suggest_hockey"
)
    }

internal val Res.array.suggest_party: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:suggest_party", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11907, 123)
  ), 
    key = "suggest_party"
)
    }

internal val Res.array.suggest_picnic: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:suggest_picnic", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12031, 124)
  ), 
    key = "suggest_picnic"
)
    }

internal val Res.array.suggest_rooftop: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:suggest_rooftop", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12156, 133)
  ), 
    key = "suggest_rooftop"
)
    }

/**
 * 12290 plus 118 makes 12408, which is one byte short of the 12409 where theme_names begins. This
 * confirms the one-byte step across the change of key prefix.
 */
internal val Res.array.suggest_trip: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:suggest_trip", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12290, 118)
  ), 
    key = "suggest_trip"
)
    }

internal val Res.array.theme_names: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:theme_names", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12409, 138)
  ), 
    key = "theme_names"
)
    }

internal val Res.array.weekdays_accusative: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:weekdays_accusative", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12548, 231)
  ), 
    key = "weekdays_accusative"
)
    }

/**
 * This is the longest entry here at 263 bytes, covering offsets 12780 to 13042. Weekdays_forecast
 * then starts at 13044.
 */
internal val Res.array.weekdays_dative: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:weekdays_dative", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12780, 263)
  ), 
    key = "weekdays_dative"
)
    }

internal val Res.array.weekdays_forecast: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:weekdays_forecast", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13044, 197)
  ), 
    key = "weekdays_forecast"
)
    }

internal val Res.array.weekdays_full: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:weekdays_full", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13242, 193)
  ), 
    key = "weekdays_full"
)
    }

internal val Res.array.weekdays_genitive: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:weekdays_genitive", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13436, 205)
  ), 
    key = "weekdays_genitive"
)
    }

/**
 * This is the last and shortest array, covering bytes 13642 to 13731. That is the highest position
 * any entry in this file reaches within the strings file.
 */
internal val Res.array.weekdays_short: StringArrayResource by lazy {
      StringArrayResource(
    
  id = "string-array:weekdays_short", 
    
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13642, 90)
  ), 
    key = "weekdays_short"
)
    }

/**
 * Puts every array declared above into map under its own key, one put per property. Reading each
 * property forces its lazy creation, so after the call all of them exist. Put replaces any entry
 * already stored under the same key, and the lazy values are cached, so calling this twice leaves
 * the map the same. The annotation makes callers opt in to InternalResourceApi.
 */
@InternalResourceApi
internal fun _collectCommonMainArray0Resources(map: MutableMap<String, StringArrayResource>) {
  map.put("months_genitive", Res.array.months_genitive)
  map.put("months_nominative", Res.array.months_nominative)
  map.put("months_short", Res.array.months_short)
  map.put("months_tile", Res.array.months_tile)
  map.put("suggest_banya", Res.array.suggest_banya)
  map.put("suggest_bar", Res.array.suggest_bar)
  map.put("suggest_bbq", Res.array.suggest_bbq)
  map.put("suggest_beach", Res.array.suggest_beach)
  map.put("suggest_birthday", Res.array.suggest_birthday)
  map.put("suggest_cinema", Res.array.suggest_cinema)
  map.put("suggest_concert", Res.array.suggest_concert)
  map.put("suggest_football", Res.array.suggest_football)
  map.put("suggest_games", Res.array.suggest_games)
  map.put("suggest_hike", Res.array.suggest_hike)
  map.put("suggest_hockey", Res.array.suggest_hockey)
  map.put("suggest_party", Res.array.suggest_party)
  map.put("suggest_picnic", Res.array.suggest_picnic)
  map.put("suggest_rooftop", Res.array.suggest_rooftop)
  map.put("suggest_trip", Res.array.suggest_trip)
  map.put("theme_names", Res.array.theme_names)
  map.put("weekdays_accusative", Res.array.weekdays_accusative)
  map.put("weekdays_dative", Res.array.weekdays_dative)
  map.put("weekdays_forecast", Res.array.weekdays_forecast)
  map.put("weekdays_full", Res.array.weekdays_full)
  map.put("weekdays_genitive", Res.array.weekdays_genitive)
  map.put("weekdays_short", Res.array.weekdays_short)
}
