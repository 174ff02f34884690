package ru.cyrorio.app.feature.profile

import org.jetbrains.compose.resources.StringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.license_apache
import cyrorio.shared.generated.resources.license_bsd
import cyrorio.shared.generated.resources.license_isc
import cyrorio.shared.generated.resources.license_libraries
import cyrorio.shared.generated.resources.license_lucide
import cyrorio.shared.generated.resources.license_maplibre
import cyrorio.shared.generated.resources.license_mingcute
import cyrorio.shared.generated.resources.license_odbl
import cyrorio.shared.generated.resources.license_ofl
import cyrorio.shared.generated.resources.license_osm
import cyrorio.shared.generated.resources.license_rustore
import cyrorio.shared.generated.resources.license_rustore_terms
import cyrorio.shared.generated.resources.license_unbounded

/**
 * Third-party attribution: each bundled font and third-party library together with its licence
 * (SIL-OFL for Unbounded, ISC for Lucide, Apache-2.0 for MingCute + the libraries,
 * BSD-2-Clause for MapLibre, ODbL for OpenStreetMap).
 */
enum class License(
    internal val title: StringResource,
    internal val license: StringResource,
    /** Bundled licence text file name (null = link-only). */
    val file: String? = null,
    /** Licence page to open instead of the in-app text. */
    internal val url: String? = null,
) {
    /**
     * Declaration order is the order of License.entries and ordinals, so reordering changes any
     * list built from them. Each shown entry sets exactly one of file or url.
     */
    Unbounded(Res.string.license_unbounded, Res.string.license_ofl, file = "ofl.txt"),
    Lucide(Res.string.license_lucide, Res.string.license_isc, file = "lucide.txt"),
    /**
     * MingCute and Libraries share both the Apache string and apache-2.0.txt, so editing that file
     * changes both entries' texts.
     */
    MingCute(Res.string.license_mingcute, Res.string.license_apache, file = "apache-2.0.txt"),
    Libraries(Res.string.license_libraries, Res.string.license_apache, file = "apache-2.0.txt"),
    /** MapLibre — BSD 2-Clause. */
    MapLibre(Res.string.license_maplibre, Res.string.license_bsd, file = "bsd-2.txt"),
    /** OpenStreetMap data — ODbL (full licence on the site). */
    Osm(Res.string.license_osm, Res.string.license_odbl, url = "https://www.openstreetmap.org/copyright"),
    /** RuStore SDK — distributed under the RuStore terms. */
    RuStore(Res.string.license_rustore, Res.string.license_rustore_terms, url = "https://www.rustore.ru/help/sdk"),
}
