/*
 * Turns questionnaire answers into a risk level of 0, 1 or 2. calculateRisk weights each scale
 * answer by its duration code and reads the history answers as integers. Two summing passes then
 * add every value into userScore and count how many answers pass fixed thresholds. Those counts,
 * the third scale answer and userScore as a percentage of 85 pick the level through a fixed order
 * of checks.
 */
package com.obtelin.patientAppAAR.commons.utils

import com.obtelin.patientAppAAR.screenModules.home.view.CountScale
import kotlin.math.roundToInt

class CoronaRiskCalculator {
    /**
     * These four counters count history answers at or above 2, 3, 1 and 4, in that order;
     * calculateUserScoreAndConditionCaseCountHistory fills them.
     */
    private var conditionCase1ToBeTestedItem8To10: Int = 0
    private var conditionCase2ToBeTestedItem8To10: Int = 0
    private var conditionCase1ToBeWatchedItem8To10: Int = 0
    private var conditionCase2ToBeWatchedItem8To10: Int = 0
    /**
     * These two count weighted scale answers at or above 1 and at or above 0.75.
     */
    private var conditionCase1ToBeTestedItem1to7: Int = 0
    private var conditionCase2ToBeTestedItem1to7: Int = 0
    /**
     * Set when the weighted value of the third scale answer reaches 0.60; it is public, so it can
     * be read or changed from outside.
     */
    var conditionCase3ToBetestedItem3: Boolean = false
    private var userScore: Double = 0.toDouble()
    private val countScale = ArrayList<Double>()
    private val countHistory = ArrayList<Int>()

    private fun calculateCountHistory(temp: Int) {
        countHistory.add(temp)
    }

    private fun calculateCountScale(temp: Int, duration: String) {
        // Weight is value times the duration factor over 20, e.g. 3 with "C" gives 3 × 15 / 20 =
        // 2.25.
        countScale.add(temp.toDouble() * getScale(duration) / 20.0)
    }

    private fun calculateUserScoreAndConditionCaseCountHistory() {

        for (i in countHistory) {
            userScore += i.toDouble()
            if (i >= 2)
                conditionCase1ToBeTestedItem8To10++
            if (i >= 3)
                conditionCase2ToBeTestedItem8To10++
            if (i >= 1)
                conditionCase1ToBeWatchedItem8To10++
            if (i >= 4)
                conditionCase2ToBeWatchedItem8To10++
        }
    }

    private fun calculateUserScoreAndConditionCaseCountScale() {
        for (i in countScale) {
            userScore += i
            if (i >= 1)
                conditionCase1ToBeTestedItem1to7++
            if (i >= 0.75)
                conditionCase2ToBeTestedItem1to7++
        }
    }

    private fun getScale(duration: String): Double {
        // Any code other than A to D in either case keeps 0.0, so that answer weighs nothing.
        var scale = 0.0
        when (duration) {
            "A", "a" -> scale = 2.0
            "B", "b" -> scale = 5.0
            "C", "c" -> scale = 15.0
            "D", "d" -> scale = 20.0
        }
        return scale
    }

    fun calculateRisk(scaleList: List<CountScale>, historyList: List<String>): Int {
        var risk = 2

        // scaleList needs at least three entries; index 2 alone decides condition case 3, e.g. 1
        // with "C" gives 0.75, which is at least 0.60.
        val scaleTemp = scaleList[2]
        if ((scaleTemp.scaleValue.toInt().toDouble() * getScale(scaleTemp.durationType)) / 20.0 >= 0.60)
            conditionCase3ToBetestedItem3 = true
        for (scale in scaleList)
            calculateCountScale(scale.scaleValue.toInt(), scale.durationType)

        for (history in historyList)
            // Each history string must parse as a plain integer, otherwise toInt throws
            // NumberFormatException.
            calculateCountHistory(history.toInt())
        calculateUserScoreAndConditionCaseCountScale()
        calculateUserScoreAndConditionCaseCountHistory()
        // userScore as a whole-number percentage of 85, e.g. 64 gives 75.29, rounded to 75, which
        // on its own yields risk 1.
        val relativeCapacity = ((userScore / 85.0) * 100).roundToInt().toDouble()
        // Checks run in order and the first match wins; four of them give risk 1.
        if (conditionCase1ToBeTestedItem1to7 >= 3 && conditionCase1ToBeTestedItem8To10 >= 1)
            risk = 1
        else if (conditionCase2ToBeTestedItem1to7 >= 3 && conditionCase2ToBeTestedItem8To10 >= 1)
            risk = 1
        else if (relativeCapacity >= 75)
            risk = 1
        else if (conditionCase3ToBetestedItem3 && conditionCase1ToBeTestedItem8To10 >= 1)
            risk = 1
        else if ((conditionCase2ToBeTestedItem1to7 < 3 || conditionCase1ToBeWatchedItem8To10 < 3)
            && conditionCase2ToBeWatchedItem8To10 < 3 && relativeCapacity !in 50.0..74.0)
            // Risk 0 needs few high answers and a percentage outside 50 to 74; input that matches
            // no branch keeps the default 2.
            risk = 0
        return risk

    }

}
