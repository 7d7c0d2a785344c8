/*
 * Builds the JSON for a store package from the editor's flat list of rows. Each content-title row
 * becomes a group holding copies of the goods rows whose tag equals its own. Groups left with no
 * goods are dropped before Gson serializes the list. Example: titles A (tag 1) and B (tag 2) with
 * two filled goods rows tagged 1 give one group, A with two goods, and B is omitted.
 */
package com.renvavik.bmw.business.store;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvavik.bmw.entity.StorePubPackageGoods;
import com.renvavik.bmw.entity.StorePubPackageGoodsTotal;
import com.renvavik.bmw.entity.StorePubPackageMultiItem;

import java.util.ArrayList;

public class StoreUtils {

    public static String getStorePackage(ArrayList<StorePubPackageMultiItem> addStorePackages) {
        ArrayList<StorePubPackageGoodsTotal> storePubPackageGoodsTotals = new ArrayList<>();
        ArrayList<StorePubPackageMultiItem> titleList = new ArrayList<>();
        ArrayList<StorePubPackageMultiItem> dataList = new ArrayList<>();
        for (StorePubPackageMultiItem storePubPackageMultiItem : addStorePackages) {
            // Heading rows of TYPE_GOODS_TITLE add nothing to the result.
            if (storePubPackageMultiItem.getItemType() == StorePubPackageMultiItem.TYPE_GOODS_TITLE) {       //标题

            } else if (storePubPackageMultiItem.getItemType() == StorePubPackageMultiItem.TYPE_GOODS_CONTENT) {    //内容标题
                titleList.add(storePubPackageMultiItem);
            } else if (storePubPackageMultiItem.getItemType() == StorePubPackageMultiItem.TYPE_GOODS_PACKAGE) {    //商品
                StorePubPackageGoods storePubPackageGoods = storePubPackageMultiItem.getGoodsBean();
                if (storePubPackageGoods != null) {
                    // A goods row is kept when at least one of name, price or number is non-empty.
                    // Rows with all three empty are treated as unfilled.
                    if (!TextUtils.isEmpty(storePubPackageGoods.getName()) || !TextUtils.isEmpty(storePubPackageGoods.getPrice()) || !TextUtils.isEmpty(storePubPackageGoods.getNum())) {
                        dataList.add(storePubPackageMultiItem);
                    }
                }
            }
        }

        for (StorePubPackageMultiItem storePubPackageMultiItem : titleList) {
            ArrayList<StorePubPackageGoods> packageGoods = new ArrayList<>();
            StorePubPackageGoodsTotal storePubPackageGoodsTotal = new StorePubPackageGoodsTotal();
            storePubPackageGoodsTotal.setTitle(storePubPackageMultiItem.getTitle());
            for (StorePubPackageMultiItem dataMultiItem : dataList) {
                if (dataMultiItem.getTag() == storePubPackageMultiItem.getTag()) {
                    // The fresh copy carries only price, name and number, so any other field of
                    // the edited bean, such as its tag, stays out of the JSON.
                    StorePubPackageGoods storePubPackageGoods = new StorePubPackageGoods();
                    StorePubPackageGoods goodsBean = dataMultiItem.getGoodsBean();
                    if (goodsBean != null) {
                        storePubPackageGoods.setPrice(goodsBean.getPrice());
                        storePubPackageGoods.setName(goodsBean.getName());
                        storePubPackageGoods.setNum(goodsBean.getNum());
                        packageGoods.add(storePubPackageGoods);
                    }
                }
            }
            if (packageGoods.size() > 0) {
                storePubPackageGoodsTotal.setGoods(packageGoods);
                storePubPackageGoodsTotals.add(storePubPackageGoodsTotal);
            }
        }

        Gson gson = new Gson();
        // When no groups are left, including for empty input, this returns "[]".
        return gson.toJson(storePubPackageGoodsTotals);
    }

}
