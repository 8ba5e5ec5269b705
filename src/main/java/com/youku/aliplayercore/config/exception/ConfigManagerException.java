/*
 * Defines the exception the config manager raises, carrying a single error code of -1, and reports
 * each such exception as an error event that includes its own stack trace.
 * ConfigManagerImpl.updateConfig throws it with the native result as the detail code.
 */
package com.youku.aliplayercore.config.exception;

import com.youku.aliplayercommon.exception.BaseException;
import com.youku.aliplayercommon.exception.ExceptionErrorCode;
import com.youku.aliplayercommon.moduletype.ModuleType;
import com.youku.aliplayercommon.moduletype.ModuleTypeAble;
import com.youku.aliplayercommon.ut.model.EventInfoMap;
import com.youku.aliplayercore.moduletype.ApcModuleType;
import com.youku.aliplayercore.ut.ApcUtHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ConfigManagerException extends BaseException {

  public ConfigManagerException(ExceptionErrorCode exceptionErrorCode, int detailCode, String detailMessage) {
    super(exceptionErrorCode, detailCode, detailMessage);
  }

  @Override
  protected void uploadExceptionEvent(ModuleTypeAble module, int errorCode) {
    StringWriter stringWriter = new StringWriter();
    printStackTrace(new PrintWriter(stringWriter));
    EventInfoMap eventInfoMap = ApcUtHelper.getEventInfoMap();
    eventInfoMap.put("configManagerException", "StackTrace: " + stringWriter.toString());
    ApcUtHelper.sendErrorEvent(module, "ConfigManager_Exception", errorCode, eventInfoMap);
  }

  public enum ErrorCode implements ExceptionErrorCode {
    AliPlayerCore_Ability_Internal_Error(-1);

    private int errorCode;

    ErrorCode(int errorCode) {
      this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
      // Yields, for example, AliPlayerCore_Ability_Internal_Error followed by " in " and the
      // config manager module's type string.
      return this.toString() + " in " + getModuleType().getTypeStr();
    }

    public int getErrorCode() {
      return errorCode;
    }

    @Override
    public ModuleType getModuleType() {
      return ApcModuleType.ModuleType_Config_Manager;
    }
  }
}
