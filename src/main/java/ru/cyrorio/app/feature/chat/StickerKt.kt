/*
 * Defines the sticker pack as a fixed list of Sticker entries, each pairing a string id with a
 * generated drawable resource, and resolves ids back to stickers. The list is built once when the
 * file's properties are first initialized. The byId map indexes that list by id, and stickerOf
 * reads from it. Ids saved elsewhere, such as the recents file, are plain strings, so they must
 * match an id in this list to resolve. To add a sticker, add a list entry with a new id together
 * with its drawable. Renaming an existing id leaves any saved copy of the old id unresolved.
 */
@file:JvmName("StickerKt")

package ru.cyrorio.app.feature.chat

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.sticker_capy_beru_mangal
import cyrorio.shared.generated.resources.sticker_capy_bez_menya
import cyrorio.shared.generated.resources.sticker_capy_chill
import cyrorio.shared.generated.resources.sticker_capy_fotki
import cyrorio.shared.generated.resources.sticker_capy_gde
import cyrorio.shared.generated.resources.sticker_capy_golosuem
import cyrorio.shared.generated.resources.sticker_capy_idu
import cyrorio.shared.generated.resources.sticker_capy_kogda
import cyrorio.shared.generated.resources.sticker_capy_kto_chto_beryot
import cyrorio.shared.generated.resources.sticker_capy_marshal
import cyrorio.shared.generated.resources.sticker_capy_minus_vaib
import cyrorio.shared.generated.resources.sticker_capy_mozhet_byt
import cyrorio.shared.generated.resources.sticker_capy_ne_smogu
import cyrorio.shared.generated.resources.sticker_capy_ok_pulapnus
import cyrorio.shared.generated.resources.sticker_capy_opazdyvayu
import cyrorio.shared.generated.resources.sticker_capy_perevod_ushyol
import cyrorio.shared.generated.resources.sticker_capy_plyus_odin
import cyrorio.shared.generated.resources.sticker_capy_cyrorio
import cyrorio.shared.generated.resources.sticker_capy_pulapnemsya
import cyrorio.shared.generated.resources.sticker_capy_skidyvaemsya
import cyrorio.shared.generated.resources.sticker_capy_spasibo
import cyrorio.shared.generated.resources.sticker_capy_uzhe_edu
import cyrorio.shared.generated.resources.sticker_capy_v_pyatnicu
import cyrorio.shared.generated.resources.sticker_capy_vyezzhaem
import cyrorio.shared.generated.resources.sticker_capy_ya_na_meste
import cyrorio.shared.generated.resources.sticker_capy_ya_v_dele

/**
 * Пак стикеров. Добавить свой — строка сюда плюс картинка в drawable.
 */
internal val Stickers: List<Sticker> = listOf(
    Sticker("capy/ok-pulapnus", Res.drawable.sticker_capy_ok_pulapnus),
    Sticker("capy/pulapnemsya", Res.drawable.sticker_capy_pulapnemsya),
    Sticker("capy/uzhe-edu", Res.drawable.sticker_capy_uzhe_edu),
    Sticker("capy/opazdyvayu", Res.drawable.sticker_capy_opazdyvayu),
    Sticker("capy/ya-na-meste", Res.drawable.sticker_capy_ya_na_meste),
    Sticker("capy/kto-chto-beryot", Res.drawable.sticker_capy_kto_chto_beryot),
    Sticker("capy/beru-mangal", Res.drawable.sticker_capy_beru_mangal),
    Sticker("capy/skidyvaemsya", Res.drawable.sticker_capy_skidyvaemsya),
    Sticker("capy/perevod-ushyol", Res.drawable.sticker_capy_perevod_ushyol),
    Sticker("capy/idu", Res.drawable.sticker_capy_idu),
    Sticker("capy/mozhet-byt", Res.drawable.sticker_capy_mozhet_byt),
    Sticker("capy/ne-smogu", Res.drawable.sticker_capy_ne_smogu),
    Sticker("capy/plyus-odin", Res.drawable.sticker_capy_plyus_odin),
    Sticker("capy/golosuem", Res.drawable.sticker_capy_golosuem),
    Sticker("capy/kogda", Res.drawable.sticker_capy_kogda),
    Sticker("capy/gde", Res.drawable.sticker_capy_gde),
    Sticker("capy/bez-menya", Res.drawable.sticker_capy_bez_menya),
    Sticker("capy/ya-v-dele", Res.drawable.sticker_capy_ya_v_dele),
    Sticker("capy/vyezzhaem", Res.drawable.sticker_capy_vyezzhaem),
    Sticker("capy/spasibo", Res.drawable.sticker_capy_spasibo),
    Sticker("capy/fotki", Res.drawable.sticker_capy_fotki),
    Sticker("capy/chill", Res.drawable.sticker_capy_chill),
    Sticker("capy/v-pyatnicu", Res.drawable.sticker_capy_v_pyatnicu),
    Sticker("capy/cyrorio", Res.drawable.sticker_capy_cyrorio),
    Sticker("capy/marshal", Res.drawable.sticker_capy_marshal),
    Sticker("capy/minus-vaib", Res.drawable.sticker_capy_minus_vaib),
)

/**
 * Top-level properties in one file are initialized in textual order, so this line must stay below
 * Stickers; placed above it, associateBy would read a list that is not yet set. If two entries
 * share an id, associateBy keeps the later one, and the earlier sticker cannot be found by id. The
 * map makes each lookup a single hash read rather than a scan of the list. For example,
 * stickerOf("capy/idu") finds the idu sticker, while stickerOf("capy/unknown") and stickerOf(null)
 * both give null.
 */
private val byId = Stickers.associateBy { it.id }

/** Стикер по id. Неизвестный или отсутствующий id — null. */
internal fun stickerOf(id: String?): Sticker? = id?.let(byId::get)
