/*
 * Declares insert, delete, update and query operations on DevAdsVo records; DataBaseApiImpl passes
 * each one to a db API that it obtains on demand.
 */
package com.ralvelio.seven.business;

import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

public interface DataBaseApi {

    public abstract boolean deleteAd(String packageName);

    public abstract boolean insertAd(DevAdsVo... ads);

    public abstract List select(String selection, String[] selectionArgs);

    public abstract boolean update(DevAdsVo devAdsVo);
}
