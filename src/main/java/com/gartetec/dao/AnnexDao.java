/*
 * Declares how attachment records are stored, changed, removed and looked up. Each method also
 * takes a React Native bridge Promise, which callers pass along with the data or query key.
 */
package com.gartetec.dao;

import com.facebook.react.bridge.Promise;
import com.gartetec.entity.Annex;

import java.util.List;

public interface AnnexDao {
    void addAnnex(List<Annex> annexList, Promise promise);

    void updateAnnex(List<Annex> annexList, Promise promise);

    void deleteAnnex(List<Annex> annexList, Promise promise);

    List<Annex> selectAnnexByApId(String apId, Promise promise);

    /**
     * Lookup needs both the project ID and the attachment name.
     */
    List<Annex> selectAnnexByAnnexName(String aPid, String annexName, Promise promise);

}
