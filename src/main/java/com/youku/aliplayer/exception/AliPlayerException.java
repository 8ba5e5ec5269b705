/*
 * Ties the player API's failures to the shared exception base. Each ErrorCode names its failure
 * and module, and BaseException turns it into a message and an SDK-wide code. The override here
 * reports every new instance as a UT error event, whether or not it is later thrown.
 */
package com.youku.aliplayer.exception;

import com.youku.aliplayercommon.exception.BaseException;
import com.youku.aliplayercommon.exception.ExceptionErrorCode;
import com.youku.aliplayercommon.moduletype.ModuleType;
import com.youku.aliplayercommon.moduletype.ModuleTypeAble;
import com.youku.aliplayercommon.ut.UtHelperProxy;
import com.youku.aliplayercommon.ut.model.EventInfoMap;
import com.youku.aliplayercore.moduletype.ApcModuleType;

/**
 * Errors of the AliPlayer API.
 */
public class AliPlayerException extends BaseException {

    public AliPlayerException(ErrorCode errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }

    public AliPlayerException(Throwable cause, ErrorCode errorCode, String detailMessage) {
        super(cause, errorCode, detailMessage);
    }

    /** The detail code under the error code (0 when none was given). */
    public int getSubErrorCode() {
        return getDetailCode();
    }

    public String getErrorInfo() {
        return getMessage();
    }

    @Override
    protected void uploadExceptionEvent(ModuleTypeAble module, int errorCode) {
        // Runs from BaseException's constructor after the message is already set, so the event
        // carries the full message including any detail text.
        EventInfoMap eventInfoMap = UtHelperProxy.getEventInfoMap();
        eventInfoMap.put("errorMsg", getMessage());
        UtHelperProxy.getInstance().sendErrorEvent(module, "AliPlayer_Exception", errorCode, eventInfoMap);
    }

    /**
     * Codes are grouped by hundreds: 1xx for the player itself, then 200 ups, 300 p2p, 400 merge
     * url and 500 ability.
     */
    public enum ErrorCode implements ExceptionErrorCode {
        AliPlayer_Load_Library_Error(100),
        AliPlayer_SetDataSource_State_Error(101),
        AliPlayer_PreLoadDateSource_State_Error(102),
        AliPlayer_Resume_State_Error(103),
        AliPlayer_UnSupport_Operation_Error(104),
        AliPlayer_Get_Parcel_Parameter_Error(105),
        AliPlayerUps_Param_Error(200),
        AliPlayerP2p_Param_Error(300),
        AliPlayerMergeUrl_Param_Error(400),
        AliPlayerAbility_Set_Error(500);

        private final int errorCode;

        ErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public String getMessage() {
            return this.toString() + " in " + getModuleType().getTypeStr();
        }

        @Override
        public int getErrorCode() {
            return errorCode;
        }

        @Override
        public ModuleType getModuleType() {
            return ApcModuleType.ModuleType_Ali_Player;
        }
    }
}
