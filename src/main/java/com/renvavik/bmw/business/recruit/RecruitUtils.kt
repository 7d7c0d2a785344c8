/*
 * Turns numeric code strings from position, company and resume data into display labels, using
 * string arrays read once from app resources. It also composes a candidate summary line and sets
 * up Fresco `SimpleDraweeView`s for default avatars and blurred images. Most lookups call
 * `Integer.parseInt` directly, so non-numeric, non-empty text throws `NumberFormatException` to
 * the caller. Index rules differ by array: salary and scale codes are 1-based, the others 0-based.
 */
package com.renvavik.bmw.business.recruit

import android.net.Uri
import android.text.TextUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.Postprocessor
import com.renvavik.base.BaseApp
import com.renvavik.bmw.R
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.common.utils.BirthdayToAgeUtil
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.entity.PositionCompany

object RecruitUtils {

    /**
     * These arrays load when the object is first touched, so `BaseApp`'s context must already
     * exist by then.
     */
    private val positionList = BaseApp.getAppContext().resources.getStringArray(R.array.position_list)

    private val educationList = BaseApp.getAppContext().resources.getStringArray(R.array.education_list)

    private val experienceList = BaseApp.getAppContext().resources.getStringArray(R.array.experience_list)

    private val areaList = BaseApp.getAppContext().resources.getStringArray(R.array.recruit_area)

    private val salaryList = BaseApp.getAppContext().resources.getStringArray(R.array.salary_list)

    private val scaleList = BaseApp.getAppContext().resources.getStringArray(R.array.recruit_scale)

    private val businessList = BaseApp.getAppContext().resources.getStringArray(R.array.business_list)

    /**
     * 获取岗位数组
     */
    fun getPositionCN(position: Int): String {
        // Code 0 is treated like an out-of-range code: both give "不限". For example, 3 with ten
        // entries returns `positionList[3]`.
        return if (position > 0 && position < positionList.size) positionList[position] else "不限"
    }

    /**
     * 获取教育数组
     */
    fun getEducationCN(education: String): String {
        // Empty text gives the fallback label. Otherwise the parsed number is used directly as a
        // 0-based index, so "2" returns `educationList[2]`.
        return if (!TextUtils.isEmpty(education) && Integer.parseInt(education) < educationList.size) {
            educationList[Integer.parseInt(education)]
        } else "不限学历"
    }

    /**
     * 获取经验数组
     */
    fun getExperienceCN(experience: String): String {
        // Same rule as the education lookup: a 0-based index, with "不限经验" for empty or too-large
        // codes.
        if (!TextUtils.isEmpty(experience) && Integer.parseInt(experience) < experienceList.size) {
            return experienceList[Integer.parseInt(experience)]
        }
        return "不限经验"
    }

    /**
     * 获取地域数组
     */
    fun getAreaCN(area: String?): String {
        // The `!!` only runs after the emptiness check, so a null area falls through to "不限".
        return if (!TextUtils.isEmpty(area) && Integer.parseInt(area!!) < areaList.size) {
            areaList[Integer.parseInt(area)]
        } else "不限"
    }

    /**
     * 获取薪水数组
     */
    fun getSalaryCN(salary: String): String {
        // Zero or negative values give "面议". Positive codes are 1-based: "3" reads
        // `salaryList[2]`.
        return if (BigDecimalUtils.getNumberByString(salary).toInt() <= 0) "面议" else salaryList[Integer.parseInt(salary) - 1]
    }

    /**
     * 获取规模数组
     */
    fun getScaleCN(scale: String): String {
        // Valid codes run from 1 to size: "2" returns `scaleList[1]`. Empty or out-of-range codes
        // fall back to the first entry rather than a separate label.
        return if (!TextUtils.isEmpty(scale) && Integer.parseInt(scale) > 0 && Integer.parseInt(scale) <= scaleList.size) {
            scaleList[Integer.parseInt(scale) - 1]
        } else scaleList[0]

    }

    /**
     * 获取行业数组
     */
    fun getBusinessCN(companyCat: String): String {
        // This is a 0-based index. Empty or too-large codes reuse the first entry as the fallback.
        return if (!TextUtils.isEmpty(companyCat) && Integer.parseInt(companyCat) < businessList.size) {
            businessList[Integer.parseInt(companyCat)]
        } else businessList[0]

    }

    /**
     * Produces "age • experience • education • location". A null experience or education throws at
     * the `!!`. An empty location is replaced by a fixed place name.
     */
    fun getRecruitUserInfo(item: PositionBean): String {
        val stringBuffer = StringBuilder()
        stringBuffer.append(BirthdayToAgeUtil.birthdayToAge(item.birthday))
        stringBuffer.append(" • ")
        stringBuffer.append(RecruitUtils.getExperienceCN(item.experience!!))
        stringBuffer.append(" • ")
        stringBuffer.append(RecruitUtils.getEducationCN(item.education!!))
        if (!TextUtils.isEmpty(item.location)) {
            stringBuffer.append(" • ")
            stringBuffer.append(item.location)
        } else {
            stringBuffer.append(" • ")
            stringBuffer.append("淅川县城")
        }

        return stringBuffer.toString()
    }

    fun setUserDefaultHeader(sdvUserPic: SimpleDraweeView, gender: String?) {
        val roundingParams = RoundingParams()
        // A radius of 100 rounds avatars of typical size into circles.
        roundingParams.setCornersRadius(100f)
        val scaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE
        // The same gender-based drawable serves as both the placeholder and the failure image.
        // This keeps the default avatar shown while loading and after an error.
        val hierarchy = GenericDraweeHierarchyBuilder(BaseApp.instance.resources)
                .setFailureImage(getUserDefaultHeader(gender))
                .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER)
                .setPlaceholderImage(getUserDefaultHeader(gender))
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE).setRoundingParams(roundingParams)
                .build()
        sdvUserPic.hierarchy = hierarchy
    }

    fun getUserDefaultHeader(gender: String?): Int {
        // `equals` on a nullable receiver returns false for null, so only "1" picks the first
        // drawable. Null and any other value pick the second.
        return if (gender.equals("1")) R.drawable.icon_default_head else R.drawable.icon_defualt_wo
    }

    fun getUserGender(gender: String?): Int {
        return if (gender.equals("1")) R.drawable.register_male_selected else R.drawable.register_female_selected
    }

    /**
     * 求职者头像
     */
    fun getResumeHeaderUrl(position: PositionBean): String {
        // Uses the first avatar's url. Returns an empty string when the list is null or empty.
        if (position.avatarUrl != null && position.avatarUrl!!.size > 0) {
            return position.avatarUrl!![0].url
        }
        return ""
    }

    /**
     * 公司头像
     */
    fun getCompanyHeaderUrl(positionCom: PositionCompany): String {
        // Same first-entry rule as the avatar lookup, applied to the company logo list.
        if (positionCom.logoUrl != null && positionCom.logoUrl!!.size > 0) {
            return positionCom.logoUrl!![0].url
        }
        return ""
    }

    /**
     * 模糊化图片

     * @param url
     * *
     * @param iterations 迭代
     * *
     * @param blurRadius 模糊半径
     */
    fun showUrlBlur(draweeView: SimpleDraweeView, url: String, iterations: Int, blurRadius: Int) {
        // Any exception while building the request is printed and swallowed, so the view keeps
        // whatever controller it had.
        try {
            val uri = Uri.parse(url)
            val postprocessor: Postprocessor = IterativeBoxBlurPostProcessor(iterations, blurRadius)
            val request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(postprocessor).build()
            // Passing the old controller lets Fresco reuse it for the new blurred request.
            val controller = Fresco.newDraweeControllerBuilder().setOldController(draweeView.controller)
                    .setImageRequest(request).build()
            draweeView.controller = controller
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
