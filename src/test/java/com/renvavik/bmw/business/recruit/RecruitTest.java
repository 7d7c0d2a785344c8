package com.renvavik.bmw.business.recruit;

import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;

import org.junit.Before;

/** The recruitment tests: each a fresh process, recruitment's cached company and resume too; users on phones of their own. */
abstract class RecruitTest extends AppTest {
    private static int phone = 0;

    @Before
    public void forgetRecruitment() {
        RecruitCompanyManager.getInstance().setMRecruitCompanyBean(null);
        RecruitCompanyManager.getInstance().setMResumeRegInfoBean(null);
    }

    /** A phone number of the prefix that no test used yet. */
    static String newPhone(String prefix) {
        return prefix + String.format("%04d", ++phone);
    }

    /** Logs in as an employer on the phone whose company is verified, with a quota of five positions. */
    static String employer(String mobile, String tag) throws Exception {
        String uid = AppRunner.logInAs(mobile);
        JsonObject company = new JsonObject();
        company.addProperty("uid", uid);
        company.addProperty("title", tag + " 公司");
        company.addProperty("scale", "1");
        company.addProperty("company_cat", "1");
        company.addProperty("company_cat_name", "餐饮");
        company.addProperty("cert", "1");
        company.addProperty("gold", 100);
        company.addProperty("free_gold", "0");
        company.addProperty("refresh_num", "3");
        company.addProperty("free_refresh_num", "0");
        company.addProperty("pub_position_num", 5);
        company.addProperty("vip_level", 0);
        company.addProperty("vip_endtime", 0);
        company.addProperty("vip_name", "普通会员");
        company.addProperty("position", "0");
        AppRunner.backend.seed("cas/pub/get_com_reg", company.toString());
        return uid;
    }

    /** A full-time position of the company (its uid, id and title), as the stand-in keeps one; the caller seeds it. */
    static JsonObject newPosition(JsonObject company, String post, String desc, String mobile) {
        JsonObject p = new JsonObject();
        p.addProperty("uid", AppRunner.str(company, "uid"));
        p.addProperty("post", post);
        p.addProperty("typeid", "1");
        p.addProperty("catid", "1");
        p.addProperty("salary", "2");
        p.addProperty("experience", "1");
        p.addProperty("education", "1");
        p.addProperty("peoples", "2");
        p.addProperty("desc", desc);
        p.addProperty("treatment", "包吃住");
        p.addProperty("mobile", mobile);
        p.addProperty("company_id", AppRunner.str(company, "id"));
        p.addProperty("company_name", AppRunner.str(company, "title"));
        p.addProperty("company_type", "2");
        p.addProperty("is_expire", "0");
        p.addProperty("is_top", "0");
        p.addProperty("updatetime", String.valueOf(System.currentTimeMillis() / 1000));
        p.add("company", company);
        return p;
    }

    /** A resume of the user, as the stand-in keeps one; the caller seeds it. */
    static JsonObject newResume(String uid, String name, String mobile, String desc) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", uid);
        r.addProperty("name", name);
        r.addProperty("gender", "1");
        r.addProperty("education", "1");
        r.addProperty("experience", "1");
        r.addProperty("catid", "1");
        r.addProperty("salary", "2");
        r.addProperty("mobile", mobile);
        r.addProperty("desc", desc);
        r.addProperty("updatetime", String.valueOf(System.currentTimeMillis() / 1000));
        return r;
    }
}
