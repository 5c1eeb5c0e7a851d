/*
 * Holds fixed tables that map Japanese dialing prefixes, written as digit strings, to Japanese
 * description labels, grouped into public read-only maps by kind of number. Each entry is a
 * private getter that builds a key-to-label Pair whenever it is read, and each public map is built
 * once from those getters when the object is initialized. The getters have no backing field, so a
 * map may list a getter declared further down without reading an unset value. Some keys appear in
 * more than one map with different labels, so the map a caller picks decides which label comes
 * back.
 */
package app.carriers

/**
 * Japanese telephone number prefixes mapped to their service or carrier names.
 */
object CarrierCodes {
    @JvmField
    val tollFreeCodes: Map<String, String> = mapOf(code0120, code0800)
    /**
     * mapOf keeps argument order, so iteration yields "0570" before "0990".
     */
    @JvmField
    val naviDialCodes: Map<String, String> = mapOf(code0570, code0990)
    /**
     * Each of these getters builds a new Pair on every read. Being private, they are read only by
     * the map initializers in this object, so each Pair is built once per map that lists it.
     */
    private val code0570: Pair<String, String>
        get() = "0570" to "ナビダイヤル"
    private val code0990: Pair<String, String>
        get() = "0990" to "ダイヤルQ2"
    /**
     * Keys in this group are four-character strings starting with "01" or "07", and "0150" and
     * "0750" carry the same label text.
     */
    private val code0130: Pair<String, String>
        get() = "0130" to "スコーリングサービス"
    private val code0140: Pair<String, String>
        get() = "0140" to "害復旧用無線電話"
    private val code0150: Pair<String, String>
        get() = "0150" to "動船舶電話"
    private val code0160: Pair<String, String>
        get() = "0160" to "星通信災害用"
    private val code0170: Pair<String, String>
        get() = "0170" to "NTT伝言ダイヤル"
    private val code0180: Pair<String, String>
        get() = "0180" to "量受付けサービス"
    private val code0190: Pair<String, String>
        get() = "0190" to "話番号案内サービス"
    private val code0750: Pair<String, String>
        get() = "0750" to "動船舶電話"
    /**
     * Eight entries with distinct keys, so mapOf drops none. If two listed pairs shared a key, the
     * later pair's label would replace the earlier one.
     */
    @JvmField
    val informationServiceCodes: Map<String, String> = mapOf(
        code0130, code0140, code0150, code0160, code0170,
        code0180, code0190, code0750
    )
    private val code0120: Pair<String, String>
        get() = "0120" to "NTTフリーダイヤル"
    private val code0800: Pair<String, String>
        get() = "0800" to "信課金・KDDIフリーコールDX"
    /**
     * The key is the three-character string "010", not the digits in the getter's name, and every
     * lookup goes by the key string.
     */
    private val code0001: Pair<String, String>
        get() = "010" to "国際発信プレフィクス"
    /**
     * With a single pair, mapOf returns a read-only one-element map.
     */
    @JvmField
    val internationalPrepaidCodes: Map<String, String> = mapOf(code0001)
    private val code0020: Pair<String, String>
        get() = "020" to "ポケットベル"
    @JvmField
    val pocketBellCodes: Map<String, String> = mapOf(code0020)
    private val code0040: Pair<String, String>
        get() = "040" to "IP電話"
    private val code0050: Pair<String, String>
        get() = "050" to "IP電話"
    /**
     * Both entries carry the same label, so only the key tells them apart.
     */
    @JvmField
    val ipPhoneCodes: Map<String, String> = mapOf(code0040, code0050)
    private val code0060: Pair<String, String>
        get() = "060" to "携帯電話"
    private val code0070: Pair<String, String>
        get() = "070" to "携帯電話"
    private val code0080: Pair<String, String>
        get() = "080" to "携帯電話"
    private val code0090: Pair<String, String>
        get() = "090" to "携帯電話"
    /**
     * Map.get needs the exact key. A longer string that starts with "090" finds nothing here until
     * it is cut to those three characters.
     */
    @JvmField
    val mobilePhoneCodes: Map<String, String> = mapOf(
        code0060, code0070, code0080, code0090
    )
    private val code184: Pair<String, String>
        get() = "184" to "ナンバーディスプレイ発信者非通知"
    /**
     * The key "184" also appears in generalServiceCodes with a different label. The maps are
     * separate objects, so neither entry overrides the other.
     */
    @JvmField
    val anonymousNotifyRefusedCodes: Map<String, String> = mapOf(code184)
    private val code186: Pair<String, String>
        get() = "186" to "ナンバーディスプレイ発信者通知"
    /**
     * Same overlap as above: "186" is also in generalServiceCodes under another label.
     */
    @JvmField
    val anonymousNotifyCodes: Map<String, String> = mapOf(code186)
    private val code1492: Pair<String, String>
        get() = "1492" to "フレッツ・ISDN ダイアルアップ番号"
    private val code1654: Pair<String, String>
        get() = "1654" to "Vodafone国際メール(Vodafone)"
    /**
     * Both keys are four characters beginning with "1", one more than the three-digit service keys
     * that follow.
     */
    @JvmField
    val specialAccessCodes: Map<String, String> = mapOf(
        code1492, code1654
    )
    private val code110: Pair<String, String>
        get() = "110" to "警察機関への緊急通報"
    private val code118: Pair<String, String>
        get() = "118" to "海上保安機関への緊急通報"
    private val code119: Pair<String, String>
        get() = "119" to "消防機関への緊急通報"
    /**
     * None of these three keys appears in generalServiceCodes or serviceConditionCodes, so these
     * labels are the only ones for them.
     */
    @JvmField
    val emergencyCodes: Map<String, String> = mapOf(code110, code118, code119)
    /**
     * Keys in this group are three digits starting with "1", the same length as the emergency keys
     * above.
     */
    private val code104: Pair<String, String>
        get() = "104" to "番号案内（他事業者の番号を含む総合的なサービス）"
    private val code113: Pair<String, String>
        get() = "113" to "故障受付"
    private val code115: Pair<String, String>
        get() = "115" to "電報受付"
    private val code117: Pair<String, String>
        get() = "117" to "時報"
    private val code122: Pair<String, String>
        get() = "122" to "固定優先接続の解除"
    private val code154: Pair<String, String>
        get() = "154" to "サービス条件設定"
    private val code165: Pair<String, String>
        get() = "165" to "メール送受信"
    private val code171: Pair<String, String>
        get() = "171" to "災害用伝言ダイヤル"
    private val code177: Pair<String, String>
        get() = "177" to "天気予報"
    /**
     * Shares the key "184" with code184 but carries its own label, and only generalServiceCodes
     * uses it.
     */
    private val codeRefusal184: Pair<String, String>
        get() = "184" to "発信者番号通知拒否"
    private val codeConfirmation186: Pair<String, String>
        get() = "186" to "発信者番号通知"
    private val code188: Pair<String, String>
        get() = "188" to "消費生活相談受付"
    private val code189: Pair<String, String>
        get() = "189" to "児童虐待通告・児童相談受付"
    /**
     * Thirteen entries with distinct keys, so every getter listed ends up in the map, in this
     * order.
     */
    @JvmField
    val generalServiceCodes: Map<String, String> = mapOf(
        code104, code113, code115, code117,
        code122, code154, code165, code171, code177, codeRefusal184,
        codeConfirmation186, code188, code189
    )
    /**
     * Many getters below share label text, for example "134", "135" and "140", so
     * serviceConditionCodes holds several keys for one label.
     */
    private val code100: Pair<String, String>
        get() = "100" to "オペレータ経由呼接続"
    private val code102: Pair<String, String>
        get() = "102" to "非常・緊急扱い通話"
    private val code106: Pair<String, String>
        get() = "106" to "オペレータ経由呼接続"
    private val code108: Pair<String, String>
        get() = "108" to "呼接続に関する付加的な処理"
    private val code111: Pair<String, String>
        get() = "111" to "試験"
    private val code112: Pair<String, String>
        get() = "112" to "共同相互通話（注）"
    private val code114: Pair<String, String>
        get() = "114" to "話中調べ"
    private val code116: Pair<String, String>
        get() = "116" to "営業・料金案内"
    private val code131: Pair<String, String>
        get() = "131" to "通話料分計"
    private val code134: Pair<String, String>
        get() = "134" to "サービス条件設定"
    private val code135: Pair<String, String>
        get() = "135" to "サービス条件設定"
    private val code136: Pair<String, String>
        get() = "136" to "発信電話番号通知サービス応用"
    private val code138: Pair<String, String>
        get() = "138" to "呼接続に関する付加的な処理"
    private val code140: Pair<String, String>
        get() = "140" to "サービス条件設定"
    private val code141: Pair<String, String>
        get() = "141" to "特定者向け情報の蓄積・再生【留守番電話】"
    private val code142: Pair<String, String>
        get() = "142" to "着信転送"
    private val code143: Pair<String, String>
        get() = "143" to "サービス条件設定【ドライブモード】"
    private val code144: Pair<String, String>
        get() = "144" to "迷惑電話対応"
    private val code145: Pair<String, String>
        get() = "145" to "話中時対応"
    private val code146: Pair<String, String>
        get() = "146" to "特定者向け情報の蓄積・再生"
    private val code147: Pair<String, String>
        get() = "147" to "発信電話番号通知サービス応用"
    private val code148: Pair<String, String>
        get() = "148" to "発信電話番号通知サービス応用【通知要請】"
    private val code149: Pair<String, String>
        get() = "149" to "サービス条件設定"
    private val code151: Pair<String, String>
        get() = "151" to "営業・料金案内"
    private val code157: Pair<String, String>
        get() = "157" to "営業・料金案内"
    private val code158: Pair<String, String>
        get() = "158" to "サービス条件設定"
    private val code159: Pair<String, String>
        get() = "159" to "サービス条件設定"
    private val code161: Pair<String, String>
        get() = "161" to "特定者向け情報の蓄積・再生"
    private val code162: Pair<String, String>
        get() = "162" to "特定者向け情報の蓄積・再生"
    private val code164: Pair<String, String>
        get() = "164" to "サービス条件設定【端末切替え】"
    private val code178: Pair<String, String>
        get() = "178" to "呼接続に関する付加的な処理"
    private val code179: Pair<String, String>
        get() = "179" to "呼接続に関する付加的な処理"
    private val code181: Pair<String, String>
        get() = "181" to "サービス条件設定【ローミング】"
    /**
     * Thirty-three entries with distinct keys, and every getter from code100 to code181 is listed
     * once.
     */
    @JvmField
    val serviceConditionCodes: Map<String, String> = mapOf(code100, code102, code106,
        code108, code111, code112, code114, code116,
        code131, code134, code135, code136, code138,
        code140, code141, code142, code143, code144,
        code145, code146, code147, code148, code149,
        code151, code157, code158, code159, code161,
        code162, code164, code178, code179, code181
    )
    /**
     * Built from carrier0001, which is declared just below; this works only because that getter
     * computes its Pair on each read. Its "001" is the only three-character key among the carrier
     * getters, and it is absent from carrierPrefixCodes.
     */
    @JvmField
    val kddiCodes: Map<String, String> = mapOf(carrier0001)
    private val carrier0001: Pair<String, String>
        get() = "001" to "KDDI"
    /**
     * The keys "0010" to "0019" reuse the label of carrier0001 but are collected in
     * carrierPrefixCodes, not in the map above.
     */
    private val carrier0010: Pair<String, String>
        get() = "0010" to "KDDI"
    private val carrier0011: Pair<String, String>
        get() = "0011" to "KDDI"
    private val carrier0012: Pair<String, String>
        get() = "0012" to "KDDI"
    private val carrier0013: Pair<String, String>
        get() = "0013" to "KDDI"
    private val carrier0014: Pair<String, String>
        get() = "0014" to "KDDI"
    private val carrier0015: Pair<String, String>
        get() = "0015" to "KDDI"
    private val carrier0016: Pair<String, String>
        get() = "0016" to "KDDI"
    private val carrier0017: Pair<String, String>
        get() = "0017" to "KDDI"
    private val carrier0018: Pair<String, String>
        get() = "0018" to "KDDI"
    private val carrier0019: Pair<String, String>
        get() = "0019" to "KDDI"
    /**
     * Adjacent keys often share a label, such as "0031" and "0032", or "0061" to "0066" without
     * "0064".
     */
    private val carrier0031: Pair<String, String>
        get() = "0031" to "アイ・ピー・エス"
    private val carrier0032: Pair<String, String>
        get() = "0032" to "アイ・ピー・エス"
    private val carrier0033: Pair<String, String>
        get() = "0033" to "NTTコミュニケーションズ"
    private val carrier0034: Pair<String, String>
        get() = "0034" to "NTTコミュニケーションズ"
    private val carrier0035: Pair<String, String>
        get() = "0035" to "NTTコミュニケーションズ"
    private val carrier0036: Pair<String, String>
        get() = "0036" to "NTT東日本"
    private val carrier0037: Pair<String, String>
        get() = "0037" to "楽天コミュニケーションズ"
    private val carrier0038: Pair<String, String>
        get() = "0038" to "楽天コミュニケーションズ"
    private val carrier0039: Pair<String, String>
        get() = "0039" to "NTT西日本"
    private val carrier0041: Pair<String, String>
        get() = "0041" to "ソフトバンク"
    private val carrier0046: Pair<String, String>
        get() = "0046" to "ソフトバンク"
    private val carrier0050: Pair<String, String>
        get() = "0050" to "メディア"
    private val carrier0051: Pair<String, String>
        get() = "0051" to "KDDI"
    private val carrier0052: Pair<String, String>
        get() = "0052" to "KDDI"
    private val carrier0053: Pair<String, String>
        get() = "0053" to "KDDI"
    private val carrier0054: Pair<String, String>
        get() = "0054" to "KDDI"
    private val carrier0055: Pair<String, String>
        get() = "0055" to "KDDI"
    private val carrier0056: Pair<String, String>
        get() = "0056" to "KDDI"
    private val carrier0057: Pair<String, String>
        get() = "0057" to "KDDI"
    private val carrier0060: Pair<String, String>
        get() = "0060" to "アルテリア・ネットワークス"
    private val carrier0061: Pair<String, String>
        get() = "0061" to "ソフトバンク"
    private val carrier0062: Pair<String, String>
        get() = "0062" to "ソフトバンク"
    private val carrier0063: Pair<String, String>
        get() = "0063" to "ソフトバンク"
    private val carrier0065: Pair<String, String>
        get() = "0065" to "ソフトバンク"
    private val carrier0066: Pair<String, String>
        get() = "0066" to "ソフトバンク"
    private val carrier0067: Pair<String, String>
        get() = "0067" to "りーふねっと"
    private val carrier0070: Pair<String, String>
        get() = "0070" to "KDDI"
    private val carrier0073: Pair<String, String>
        get() = "0073" to "安子の電話"
    private val carrier0074: Pair<String, String>
        get() = "0074" to "安子の電話"
    private val carrier0077: Pair<String, String>
        get() = "0077" to "KDDI"
    private val carrier0078: Pair<String, String>
        get() = "0078" to "株式会社コムスクエア"
    private val carrier0081: Pair<String, String>
        get() = "0081" to "楽天コミュニケーションズ"
    private val carrier0082: Pair<String, String>
        get() = "0082" to "楽天コミュニケーションズ"
    private val carrier0083: Pair<String, String>
        get() = "0083" to "ソフトバンク"
    private val carrier0084: Pair<String, String>
        get() = "0084" to "ソフトバンク"
    private val carrier0088: Pair<String, String>
        get() = "0088" to "ソフトバンク"
    /**
     * Lists every four-character carrier getter, 46 entries with distinct keys, iterated in the
     * order written here.
     */
    @JvmField
    val carrierPrefixCodes: Map<String, String> = mapOf(
        carrier0010, carrier0011, carrier0012, carrier0013,
        carrier0014, carrier0015, carrier0016, carrier0017,
        carrier0018, carrier0019, carrier0031, carrier0032,
        carrier0033, carrier0034, carrier0035, carrier0036,
        carrier0037, carrier0038, carrier0039, carrier0041,
        carrier0046, carrier0050, carrier0051, carrier0052,
        carrier0053, carrier0054, carrier0055, carrier0056,
        carrier0057, carrier0060, carrier0061, carrier0062,
        carrier0063, carrier0065, carrier0066, carrier0067,
        carrier0070, carrier0073, carrier0074, carrier0077,
        carrier0078, carrier0081, carrier0082, carrier0083,
        carrier0084, carrier0088
    )
    /**
     * Keys are six-character strings such as "009120", and lookups use these strings, not the
     * digits in the getter names.
     */
    private val carrier0091120: Pair<String, String>
        get() = "009120" to "ブラステル"
    private val carrier0091121: Pair<String, String>
        get() = "009121" to "ブラステル"
    private val carrier0091130: Pair<String, String>
        get() = "009130" to "NTTドコモ"
    private val carrier0091181: Pair<String, String>
        get() = "009181" to "関西コムネット"
    private val carrier0091192: Pair<String, String>
        get() = "009192" to "フリービット"
    /**
     * Five entries, and "009120" and "009121" map to the same label.
     */
    @JvmField
    val broadbandCodes: Map<String, String> = mapOf(
        carrier0091120, carrier0091121, carrier0091130,
        carrier0091181, carrier0091192
    )
}
