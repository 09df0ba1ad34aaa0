/*
 * Builds the star-sign list once, each entry with an icon, a name and its date range in two text
 * forms, and hands every caller the same list.
 */
package core.data.star.provider

import com.nnnvhhyq.adlf.StarItem
import com.tj.clear.zzwjglds.R

/**
 * The 12 star signs, in the picker's order from 水瓶座: the stored 1-based position p is item p - 1,
 * and HoroscopeFragment maps it to the service's astroid (白羊座 = 1 … 水瓶座 = 11, 双鱼座 = 12).
 */
object StarSignProvider {
    /**
     * Ranges cross month ends, and the last one wraps the year, running from 12.22 to 1.19.
     */
    private val stars = listOf(
        star(R.drawable.icon_star_aquarius, "水瓶座", 1, 20, 2, 18),
        star(R.drawable.icon_star_pisces, "双鱼座", 2, 19, 3, 20),
        star(R.drawable.icon_star_aries, "白羊座", 3, 21, 4, 19),
        star(R.drawable.icon_star_taurus, "金牛座", 4, 20, 5, 20),
        star(R.drawable.icon_star_gemini, "双子座", 5, 21, 6, 21),
        star(R.drawable.icon_star_cancer, "巨蟹座", 6, 22, 7, 22),
        star(R.drawable.icon_star_leo, "狮子座", 7, 23, 8, 22),
        star(R.drawable.icon_star_virgo, "处女座", 8, 23, 9, 22),
        star(R.drawable.icon_star_libra, "天秤座", 9, 23, 10, 23),
        star(R.drawable.icon_star_scorpio, "天蝎座", 10, 24, 11, 22),
        star(R.drawable.icon_star_sagittarius, "射手座", 11, 23, 12, 21),
        star(R.drawable.icon_star_capricorn, "摩羯座", 12, 22, 1, 19)
    )

    fun getStarList(): List<StarItem> = stars

    // time: the header's "1月20日-2月18日"; timeJ: the picker cell's "1.20-2.18".
    private fun star(icon: Int, name: String, m1: Int, d1: Int, m2: Int, d2: Int) =
        StarItem(icon, name, "${m1}月${d1}日-${m2}月${d2}日", "$m1.$d1-$m2.$d2")
}
