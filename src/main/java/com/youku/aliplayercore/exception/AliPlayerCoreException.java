/*
 * Defines the exception raised by the player core API and the Android player API, with one
 * error-code enum per API. Each enum reports its own module type and formats messages as the
 * constant name plus that module's type string. Unlike ConfigManagerException, it sends no event
 * when asked to upload.
 */
package com.youku.aliplayercore.exception;

import com.youku.aliplayercommon.exception.BaseException;
import com.youku.aliplayercommon.exception.ExceptionErrorCode;
import com.youku.aliplayercommon.moduletype.ModuleType;
import com.youku.aliplayercommon.moduletype.ModuleTypeAble;
import com.youku.aliplayercore.moduletype.ApcModuleType;

public class AliPlayerCoreException extends BaseException {

  public AliPlayerCoreException(ExceptionErrorCode exceptionErrorCode, String detailMessage) {
    super(exceptionErrorCode, detailMessage);
  }

  @Override
  protected void uploadExceptionEvent(ModuleTypeAble module, int errorCode) {
  }

  public enum AliPlayerCoreErrorCode implements ExceptionErrorCode {
    /**
     * Codes are grouped by hundreds per operation: 1000s for preload, 1100s for setDataSource,
     * 1200s for resume and 1300s for parcel retrieval.
     */
    AliPlayerCore_PreLoadDateSource_Before_SetDateSource_Error(1000),
    AliPlayerCore_PreLoadDateSource_Uri_Has_Hold_Error(1001),

    AliPlayerCore_SetDataSource_Header_Format_Error(1100),
    AliPlayerCore_SetDataSource_Uri_Has_Hold_Error(1101),

    AliPlayerCore_Resume_State_Error(1200),
    AliPlayerCore_GetParcelParameter_Get_Parcel_Is_Null(1300),
    ;

    private int errorCode;

    AliPlayerCoreErrorCode(int errorCode) {
      this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
      return this.toString() + " in " + getModuleType().getTypeStr();
    }

    public int getErrorCode() {
      return errorCode;
    }

    @Override
    public ModuleType getModuleType() {
      return ApcModuleType.ModuleType_Ali_Player_Core_Api;
    }
  }

  public enum AndroidPlayerErrorCode implements ExceptionErrorCode {
    /**
     * Android player codes start at 2000, keeping them apart from the core codes.
     */
    AndroidPlayer_SetDataSource_Header_Format_Error(2000),
    AndroidPlayer_UnSupport_Operation(2001)
    ;

    private int errorCode;

    AndroidPlayerErrorCode(int errorCode) {
      this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
      return this.toString() + " in " + getModuleType().getTypeStr();
    }

    public int getErrorCode() {
      return errorCode;
    }

    @Override
    public ModuleType getModuleType() {
      return ApcModuleType.ModuleType_Android_Player_Api;
    }
  }
}
