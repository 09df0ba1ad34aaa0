/*
 * Nested holders for one horoscope answer; every field is nullable, so readers must allow for
 * absent parts.
 */
package com.nnnvhhyq.adlf

/** The horoscope service's answer: [msg] is "ok" on success, [result] the fortune of one sign. */
class AstroFortuneBean(val msg: String?, val result: Result?) {

    /**
     * Only today and tomorrow are Day, with numeric ratings; week, month and year are Period, with
     * texts only.
     */
    class Result(val today: Day?, val tomorrow: Day?, val week: Period?, val month: Period?, val year: Period?)

    /** Ratings 0..5, the lucky star, colour and number, and a summary text. */
    class Day(
        val summary: Int?, val love: Int?, val money: Int?, val career: Int?, val health: Int?,
        val star: String?, val color: String?, val number: String?, val presummary: String?
    )

    /** Texts for a week, month or year. */
    class Period(val job: String?, val love: String?, val money: String?, val career: String?, val health: String?)
}
