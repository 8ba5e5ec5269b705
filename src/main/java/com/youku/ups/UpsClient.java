package com.youku.ups;

import com.youku.ups.ability.FormatAbility;
import com.youku.ups.common.AtcLogType;
import com.youku.ups.model.OnRequestUpsInfoListerner;
import com.youku.ups.model.UpsClientParam;
import com.youku.ups.model.UpsParams;
import com.youku.ups.model.UtAntiTheaftBean;

import java.util.List;

/**
 * UpsClient interface
 */
public interface UpsClient {

    /**
     * init, must call at first.
     *
     * @param param
     */
    void init(UpsClientParam param);

    /**
     * request ups info
     *
     * @param upsparams    UPS's params
     * @param listerner    callback
     */
    void requesetUpsInfo(UpsParams upsparams, List<FormatAbility> formatAbilities, OnRequestUpsInfoListerner listerner);

    /**
     * request ups info
     *
     * @param vid          request vid
     * @param formatAbilities   user device's format ability list.
     * @param listerner    callback
     */
    void requesetUpsInfo(String vid, List<FormatAbility> formatAbilities, OnRequestUpsInfoListerner listerner);

    /**
     * report antitheft chain log, sucn as loading,playing,error etc
     *
     * @param atcLogType
     * @param utAtcBean
     */
    void reportAtcLog(AtcLogType atcLogType, UtAntiTheaftBean utAtcBean);

}
