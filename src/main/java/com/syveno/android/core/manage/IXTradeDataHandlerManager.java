/*
 * Decodes protobuf message bodies received for server commands and applies them to local state.
 * Local state here means the IXDB* persistence managers, the in-memory order, position and deal
 * managers, and the margin, permission-table and spread caches that are refreshed after a change.
 * Each public method handles one message kind. Work runs in one of three places: as a task on
 * ExecutorManager's thread_pool_executor, on this singleton's shared ixSerialExecutor (position
 * add and list, deal list), or directly on the calling thread (schedules, orders, deal add, secure
 * devices, group symbols). Full-list messages are usually stored and then passed to
 * IxCmdListDispatchManager, while single add, update or delete messages usually refresh derived
 * caches and post a notice through IXUtils.notifyUI. The cmd argument is read only inside log
 * text.
 */
package com.syveno.android.core.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syveno.android.R;
import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountGroupMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountGroupSymbolCataMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBAccountMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBCompanyMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBEodTimeMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBHolidayCataMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBHolidayMarginMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBHolidayMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBKlineRepairMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBLanguageMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBLpChannelAccountMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBLpChannelAccountSymbolMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBLpChannelMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBLpChannelSymbolMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBLpIbBindMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBNewGroupSymbolCataMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBNewGroupSymbolMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBQuoteDelayMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBScheduleCataMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBScheduleMarginMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBScheduleMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSecureDevMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolCataMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolHotMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolLabelMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMarginSetMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolSubMgr;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.common.Constant;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.net.ixtcp.IXTCPManager;
import com.syveno.android.core.utils.AppActivities;
import com.syveno.android.core.utils.ExecutorManager;
import com.syveno.android.core.utils.IXUtils;
import com.syveno.android.core.utils.IxTips;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.core.utils.executor.IXRunnable;
import com.syveno.android.core.utils.executor.IXSerialExecutor;
import com.syveno.android.core.view.CustomDialog;
import com.syveno.android.module.kayline.view.util.IxKlineRepair;
import com.syveno.android.module.login.IxLoginActivity;

import ix.IxItemAccount;
import ix.IxItemAccountGroup;
import ix.IxItemAccountGroupSymbolCata;
import ix.IxItemCompany;
import ix.IxItemDeal;
import ix.IxItemEodTime;
import ix.IxItemGroupSymbol;
import ix.IxItemGroupSymbolCata;
import ix.IxItemHoliday;
import ix.IxItemHolidayCata;
import ix.IxItemHolidayMargin;
import ix.IxItemKlineRepair;
import ix.IxItemLanguage;
import ix.IxItemLpchacc;
import ix.IxItemLpchaccSymbol;
import ix.IxItemLpchannel;
import ix.IxItemLpchannelSymbol;
import ix.IxItemLpibBind;
import ix.IxItemOrder;
import ix.IxItemPosition;
import ix.IxItemQuoteDelay;
import ix.IxItemSchedule;
import ix.IxItemScheduleCata;
import ix.IxItemScheduleMargin;
import ix.IxItemSecureDev;
import ix.IxItemSymbol;
import ix.IxItemSymbolCata;
import ix.IxItemSymbolHot;
import ix.IxItemSymbolLabel;
import ix.IxItemSymbolMarginSet;
import ix.IxItemSymbolSub;
import ix.IxProtoAccount;
import ix.IxProtoAccountGroup;
import ix.IxProtoAccountGroupSymbolCata;
import ix.IxProtoCompany;
import ix.IxProtoDeal;
import ix.IxProtoEodTime;
import ix.IxProtoGroupSymbol;
import ix.IxProtoGroupSymbolCata;
import ix.IxProtoHoliday;
import ix.IxProtoHolidayCata;
import ix.IxProtoHolidayMargin;
import ix.IxProtoKlineRepair;
import ix.IxProtoLanguage;
import ix.IxProtoLpchacc;
import ix.IxProtoLpchaccSymbol;
import ix.IxProtoLpchannel;
import ix.IxProtoLpchannelSymbol;
import ix.IxProtoLpibBind;
import ix.IxProtoOrder;
import ix.IxProtoPosition;
import ix.IxProtoQuoteDelay;
import ix.IxProtoSchedule;
import ix.IxProtoScheduleCata;
import ix.IxProtoScheduleMargin;
import ix.IxProtoSecureDev;
import ix.IxProtoSymbol;
import ix.IxProtoSymbolCata;
import ix.IxProtoSymbolHot;
import ix.IxProtoSymbolLabel;
import ix.IxProtoSymbolMarginSet;
import ix.IxProtoSymbolSub;
import ix.IxProtoUser;

import java.util.List;

/**
 * The only instance state is ixSerialExecutor. Each handler that persists data builds a new DB
 * manager from IXApplication.getIntance() for every message, so no database handle is kept between
 * calls.
 */
public class IXTradeDataHandlerManager {

    /**
     * Being private, this constructor leaves the eager static instance as the only one that can
     * exist.
     */
    private IXTradeDataHandlerManager() {}

    /**
     * Created eagerly when the class loads, and the private constructor allows no other instance.
     * ixSerialExecutor is therefore shared by every caller in the process.
     */
    private static IXTradeDataHandlerManager intance = new IXTradeDataHandlerManager();

    /**
     * Returns the instance built during class initialization. That initialization finishes before
     * any thread can call this method, so no locking is needed here.
     */
    public static IXTradeDataHandlerManager getIntance() {
        return intance;
    }

    /**
     * The tasks for position add, position list and deal list are queued here, apart from
     * thread_pool_executor, which the other background handlers use. Because the field belongs to
     * the singleton, every caller in the process feeds the same queue.
     */
    private IXSerialExecutor ixSerialExecutor = IXSerialExecutor.newInstance();

    /**
     * 解析 品种分类列表
     */
    public void parseCmdSymbolCataList(final int cmd, final byte[] body) {
        // Parsing, storing and dispatching all run inside one pool task, so this method returns
        // before the bytes are even decoded. The batch is saved before IxCmdListDispatchManager
        // receives the message, so the rows are already written by the time dispatch starts.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolCata.proto_symbol_cata_list proto_symbol_cata_list = IxProtoSymbolCata.proto_symbol_cata_list
                            .parseFrom(body);
                    List<IxItemSymbolCata.item_symbol_cata> symbolcataList = proto_symbol_cata_list
                            .getSymbolcataList();
                    IXDBSymbolCataMgr ixdbSymbolCataMgr = new IXDBSymbolCataMgr(IXApplication.getIntance());
                    ixdbSymbolCataMgr.saveBatchSymbolCatas(symbolcataList);
                    IxCmdListDispatchManager.getInstance().checkCmdSymbolCataList(proto_symbol_cata_list);
                } catch (InvalidProtocolBufferException e) {
                    // Only a malformed body is caught, and its trace is printed only in debuggable
                    // builds. A runtime exception from the save or the dispatch is not caught and
                    // ends the pool task.
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 品种列表
     */
    public void parseCmdSymbolList(final int cmd, final byte[] body) {
        // Same store-then-dispatch order as the symbol category list: saveBatchSymbol finishes
        // before checkCmdSymbolList is called with the same parsed message.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbol.proto_symbol_list proto_symbol_list = IxProtoSymbol.proto_symbol_list
                            .parseFrom(body);
                    // The whole message, with every symbol in it, is turned into one string before
                    // IXLog.d is called. Java evaluates the concatenation first, so the cost is
                    // paid even when debug output is suppressed.
                    IXLog.d("zzzzbb  proto_symbol_list=" + proto_symbol_list);
                    List<IxItemSymbol.item_symbol> symbolList = proto_symbol_list
                            .getSymbolList();
                    IXDBSymbolMgr ixdbSymbolMgr = new IXDBSymbolMgr(IXApplication.getIntance());
                    ixdbSymbolMgr.saveBatchSymbol(symbolList);
                    IxCmdListDispatchManager.getInstance().checkCmdSymbolList(proto_symbol_list);
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 假期分类列表
     */
    public void parseCmdHolidayCataList(final int cmd, final byte[] body) {
        // Holiday categories are saved, then dispatched, and only after both steps is the margin
        // set reloaded. Unlike the holiday list and schedule list handlers, this full-list handler
        // triggers reloadMarginSet itself.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoHolidayCata.proto_holiday_cata_list proto_holiday_cata_list = IxProtoHolidayCata.proto_holiday_cata_list.parseFrom(body);
                    // A successful parseFrom returns a message object; a bad body throws and goes
                    // to the catch below. The body of this if is therefore the normal path.
                    if (proto_holiday_cata_list != null) {
                        List<IxItemHolidayCata.item_holiday_cata> holidayCataList = proto_holiday_cata_list.getHolidayCataList();
                        IXDBHolidayCataMgr ixdbHolidayCataMgr = new IXDBHolidayCataMgr(IXApplication.getIntance());
                        ixdbHolidayCataMgr.saveBatchHolidayCatas(holidayCataList);
                        IxCmdListDispatchManager.getInstance().checkCmdHolidayCataList(proto_holiday_cata_list);
                        // 假期数据变化后重新加载保证金模板
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 交易特假
     */
    public void parseCmdHolidayList(final int cmd, final byte[] body) {
        // The holiday list is written through saveBatchHoliday and then dispatched. No margin
        // reload follows, unlike the single holiday add, update and delete handlers further down,
        // which each call reloadMarginSet.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoHoliday.proto_holiday_list proto_holiday_list = IxProtoHoliday.proto_holiday_list.parseFrom(body);
                    List<IxItemHoliday.item_holiday> holidayList = proto_holiday_list.getHolidayList();
                    IXDBHolidayMgr ixdbHolidayMgr = new IXDBHolidayMgr(IXApplication.getIntance());
                    ixdbHolidayMgr.saveBatchHoliday(holidayList);
                    IxCmdListDispatchManager.getInstance().checkCmdHolidayListDispatch(proto_holiday_list);
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 完整排期分类列表
     */
    public void parseCmdScheduleCataList(int cmd, byte[] bytes) {
        // Runs on the caller's thread, so the caller waits for the database write and the
        // dispatch. Catching Exception means any failure, including a runtime error from the save
        // or the dispatcher, is printed and swallowed, with no debuggable check.
        try {
            IxProtoScheduleCata.proto_schedule_cata_list proto_schedule_cata_list = IxProtoScheduleCata.proto_schedule_cata_list.parseFrom(bytes);
            List<IxItemScheduleCata.item_schedule_cata> scheduleCataList = proto_schedule_cata_list.getScheduleCataList();
            IXDBScheduleCataMgr ixdbScheduleCataMgr = new IXDBScheduleCataMgr(IXApplication.getIntance());
            ixdbScheduleCataMgr.saveBatchScheduleCatas(scheduleCataList);
            IxCmdListDispatchManager.getInstance().checkCmdScheduleCataList(proto_schedule_cata_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 完整排期分类单项, 添加
     */
    public void parseCmdScheduleCataAdd(int cmd, byte[] bytes) {
        // Synchronous like the schedule category list. The notice NOTICE_SCHEDULE_CATA_ADD is sent
        // before reloadMarginSet is called, so a listener that reacts at once runs before this
        // method has asked for the reload.
        try {
            IxProtoScheduleCata.proto_schedule_cata_add proto_schedule_cata_add = IxProtoScheduleCata.proto_schedule_cata_add.parseFrom(bytes);
            IxItemScheduleCata.item_schedule_cata scheduleCata = proto_schedule_cata_add.getScheduleCata();
            IXDBScheduleCataMgr ixdbScheduleCataMgr = new IXDBScheduleCataMgr(IXApplication.getIntance());
            // Add and update both store through the same saveScheduleCatas call, so whether a row
            // is inserted or replaced is decided inside IXDBScheduleCataMgr, not here.
            ixdbScheduleCataMgr.saveScheduleCatas(scheduleCata);

            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_SCHEDULE_CATA_ADD);
            IXPositionManager.getInstance().reloadMarginSet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 完整排期分类单项, 更新
     */
    public void parseScheduleCataUpdate(int cmd, byte[] bytes) {
        // Identical to the add path except for the notice constant, NOTICE_SCHEDULE_CATA_UPDATE.
        // The item is saved, listeners are told, then margins are reloaded, all on the calling
        // thread.
        try {
            IxProtoScheduleCata.proto_schedule_cata_update proto_schedule_cata_update = IxProtoScheduleCata.proto_schedule_cata_update.parseFrom(bytes);
            IxItemScheduleCata.item_schedule_cata scheduleCata = proto_schedule_cata_update.getScheduleCata();
            IXDBScheduleCataMgr ixdbScheduleCataMgr = new IXDBScheduleCataMgr(IXApplication.getIntance());
            ixdbScheduleCataMgr.saveScheduleCatas(scheduleCata);
            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_SCHEDULE_CATA_UPDATE);
            IXPositionManager.getInstance().reloadMarginSet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 完整排期分类单项, 删除
     */
    public void parseScheduleCataDelete(int cmd, byte[] bytes) {
        // Only the id travels in a delete message. The row is removed by id, the delete notice is
        // posted, and margins are reloaded because schedule categories feed the margin set.
        try {
            IxProtoScheduleCata.proto_schedule_cata_delete proto_schedule_cata_delete = IxProtoScheduleCata.proto_schedule_cata_delete.parseFrom(bytes);
            long id = proto_schedule_cata_delete.getId();
            IXDBScheduleCataMgr ixdbScheduleCataMgr = new IXDBScheduleCataMgr(IXApplication.getIntance());
            ixdbScheduleCataMgr.deleteScheduleCatas(id);
            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_SCHEDULE_CATA_DEL);
            IXPositionManager.getInstance().reloadMarginSet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 完整排期列表
     */
    public void parseScheduleList(int cmd, byte[] bytes) {
        // Stores the full schedule list through the list overload of saveSchedule, then
        // dispatches. The debug log is written after the save, so a parse or save failure skips
        // it.
        try {
            IxProtoSchedule.proto_schedule_list proto_schedule_list = IxProtoSchedule.proto_schedule_list.parseFrom(bytes);
            List<IxItemSchedule.item_schedule> scheduleList = proto_schedule_list.getScheduleList();
            IXDBScheduleMgr ixdbScheduleMgr = new IXDBScheduleMgr(IXApplication.getIntance());
            ixdbScheduleMgr.saveSchedule(scheduleList);
            IXLog.d("axc  proto_schedule_list=" + proto_schedule_list);
            IxCmdListDispatchManager.getInstance().checkCmdScheduleListDispatch(proto_schedule_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 完整排期单项, 添加
     */
    public void parseScheduleAdd(int cmd, byte[] bytes) {
        // One schedule item goes through the single-item overload of saveSchedule, the same call
        // the update handler uses. Then NOTICE_SCHEDULE_ADD is posted and margins are reloaded on
        // the caller's thread.
        try {
            IxProtoSchedule.proto_schedule_add proto_schedule_add = IxProtoSchedule.proto_schedule_add.parseFrom(bytes);
            IxItemSchedule.item_schedule schedule = proto_schedule_add.getSchedule();
            IXDBScheduleMgr ixdbScheduleMgr = new IXDBScheduleMgr(IXApplication.getIntance());
            ixdbScheduleMgr.saveSchedule(schedule);
            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_SCHEDULE_ADD);
            IXPositionManager.getInstance().reloadMarginSet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 完整排期单项, 更新
     */
    public void parseScheduleUpdate(int cmd, byte[] bytes) {
        // Same steps as the schedule add, with NOTICE_SCHEDULE_UPDATE as the notice.
        try {
            IxProtoSchedule.proto_schedule_update proto_schedule_update = IxProtoSchedule.proto_schedule_update.parseFrom(bytes);
            IxItemSchedule.item_schedule schedule = proto_schedule_update.getSchedule();
            IXDBScheduleMgr ixdbScheduleMgr = new IXDBScheduleMgr(IXApplication.getIntance());
            ixdbScheduleMgr.saveSchedule(schedule);
            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_SCHEDULE_UPDATE);
            IXPositionManager.getInstance().reloadMarginSet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 完整排期单项, 删除
     */
    public void parseScheduleDelete(int cmd, byte[] bytes) {
        // Removes one schedule by id, posts NOTICE_SCHEDULE_DEL and reloads margins. Any exception
        // on the way is printed and swallowed, so the caller never sees a failure.
        try {
            IxProtoSchedule.proto_schedule_delete proto_schedule_delete = IxProtoSchedule.proto_schedule_delete.parseFrom(bytes);
            long id = proto_schedule_delete.getId();
            IXDBScheduleMgr ixdbScheduleMgr = new IXDBScheduleMgr(IXApplication.getIntance());
            ixdbScheduleMgr.deleteSchedule(id);
            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_SCHEDULE_DEL);
            IXPositionManager.getInstance().reloadMarginSet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 公司简介 列表
     */
    public void parseCmdCompanyList(final int cmd, final byte[] body) {
        // Runs on the pool. The company list is saved and then dispatched through
        // checkCmdCompanyList.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoCompany.proto_company_list proto_company_list = IxProtoCompany.proto_company_list
                            .parseFrom(body);
                    // saveCompanyInfo has a list overload used here and a single-item overload
                    // used by the add and update handlers.
                    List<IxItemCompany.item_company> companyList = proto_company_list.getCompanyList();
                    IXDBCompanyMgr ixdbCompanyMgr = new IXDBCompanyMgr(IXApplication.getIntance());
                    ixdbCompanyMgr.saveCompanyInfo(companyList);
                    IxCmdListDispatchManager.getInstance().checkCmdCompanyList(proto_company_list);
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 发布公司简介
     */
    public void parseCmdCompanyAdd(final int cmd, final byte[] body) {
        // After the company item is saved, initCloseByModel is run on the application object, and
        // only then is NOTICE_COMPANY_UPDATE posted. Listeners therefore run after that
        // re-initialization has been called.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoCompany.proto_company_add proto_company_add = IxProtoCompany.proto_company_add.parseFrom(body);
                    IxItemCompany.item_company company = proto_company_add.getCompany();
                    IXDBCompanyMgr ixdbCompanyMgr = new IXDBCompanyMgr(IXApplication.getIntance());
                    ixdbCompanyMgr.saveCompanyInfo(company);
                    IXApplication ixApplication = IXApplication.getIntance();
                    // When IXApplication.getIntance() returns null, initCloseByModel is skipped
                    // but the notice on the next line is still sent.
                    if (ixApplication != null)
                        ixApplication.initCloseByModel();
                    IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_COMPANY_UPDATE);
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 更新公司简介
     */
    public void parseCmdCompanyUpdate(final int cmd, final byte[] body) {
        // Uses the same save, initCloseByModel and NOTICE_COMPANY_UPDATE sequence as the add
        // handler. Add and update are told apart only by the message type parsed.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoCompany.proto_company_update proto_company_update = IxProtoCompany.proto_company_update.parseFrom(body);
                    // The full update message is concatenated into the log text before the call.
                    IXLog.d("proto_company_update " + proto_company_update);
                    IxItemCompany.item_company company = proto_company_update.getCompany();
                    IXDBCompanyMgr ixdbCompanyMgr = new IXDBCompanyMgr(IXApplication.getIntance());
                    ixdbCompanyMgr.saveCompanyInfo(company);
                    IXApplication ixApplication = IXApplication.getIntance();
                    if (ixApplication != null)
                        ixApplication.initCloseByModel();
                    IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_COMPANY_UPDATE);
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 删除公司简介
     */
    public void parseCmdCompanyDelete(final int cmd, final byte[] body) {
        // Removes the company row by id only. Unlike add and update, it neither calls
        // initCloseByModel nor posts a notice.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoCompany.proto_company_delete proto_company_delete = IxProtoCompany.proto_company_delete.parseFrom(body);
                    long id = proto_company_delete.getId();
                    IXDBCompanyMgr ixdbCompanyMgr = new IXDBCompanyMgr(IXApplication.getIntance());
                    ixdbCompanyMgr.deleteCompanyById(id);
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 我的挂单
     */
    public void parseCmdOrderList(int cmd, byte[] bytes) {
        // Runs on the caller's thread. Non-empty order lists go to IXOrderManage, and every parsed
        // list, empty or not, goes on to the dispatcher. Any exception is caught, with a trace
        // printed only in debuggable builds.
        try {
            IxProtoOrder.proto_order_list proto_order_list = IxProtoOrder.proto_order_list.parseFrom(bytes);
            List<IxItemOrder.item_order> orderList = proto_order_list.getOrderList();
            IXLog.d("WILLQW 下发orderList=" + orderList);
            // 日志
            if (IXLog.isDebuggable()) {
                // The account id in the log comes from the first order, or 0 when the list is
                // empty; it is not read from preferences. Example: orders for account 88 give 88,
                // and an empty list gives 0.
                long accountId = orderList.size() > 0 ? orderList.get(0).getAccountid() : 0;
                if (orderList.size() > 0) {
                    // Ids are joined with a three-space-and-comma separator, including after the
                    // last one. Example: ids 5 and 9 give the string "5   ,9   ,". The string is
                    // built with += in a loop, only when debuggable.
                    String orderIds = "";
                    int size = orderList.size();
                    for (int i = 0; i < size; i++) {
                        orderIds += orderList.get(i).getId() + "   ,";
                    }
                    IXLog.d("WILLQW order ixtradeDataHanlder accountId=" + accountId + " 订单：" + orderIds);
                } else {
                    IXLog.d("WILLQW order ixtradeDataHanlder cmd_order_list  accountId=" + accountId + " 订单：暂时没有挂单");
                }
            }

            // An empty list adds nothing to IXOrderManage, and whatever it already holds stays as
            // it was.
            if (orderList != null && orderList.size() > 0) {
                IXOrderManage.getInstance().addOrders(orderList);
            }
            // Dispatch runs even when the list is empty, so IxCmdListDispatchManager sees empty
            // responses too.
            IxCmdListDispatchManager.getInstance().checkCmdOrderList(proto_order_list);
        } catch (Exception e) {
            if (IXLog.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析 挂单撤单
     */
    public void parseCmdOrderCancel(int cmd, byte[] bytes) {
        // Synchronous. Only when the result equals Constant.RESULT_OK is the order removed from
        // IXOrderManage and NOTICE_ORDER_UPDATE posted. Any other result leaves the local order in
        // place and sends no notice.
        try {
            IxProtoOrder.proto_order_cancel proto_order_cancel = IxProtoOrder.proto_order_cancel.parseFrom(bytes);
            if (proto_order_cancel.getResult() == Constant.RESULT_OK) {
                IxItemOrder.item_order order = proto_order_cancel.getOrder();
                IXOrderManage.getInstance().deleteOrder(order);
                IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_ORDER_UPDATE);
            }
        } catch (InvalidProtocolBufferException e) {
            // Only parse errors are caught. A runtime exception from deleteOrder or notifyUI
            // propagates to whoever called this method.
            if (IXLog.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析 挂单更新 消息类型：用户
     */
    public void parseCmdOrderUpdate(int cmd, byte[] bytes) {
        // Runs on the caller's thread. The result field is only logged: the switch below changes
        // local orders whatever its value, and the notice is always sent afterwards.
        try {
            IxProtoOrder.proto_order_update proto_order_update = IxProtoOrder.proto_order_update.parseFrom(bytes);
            IXLog.d("ooooo item_order_update " + proto_order_update);
            int result = proto_order_update.getResult();
            IxItemOrder.item_order order = proto_order_update.getOrder();
            String comment = proto_order_update.getComment();
            int type = order.getType();
            int status = order.getStatus();
            IXLog.d("-----jiexi 回复 cmd=" + cmd + "  CMD_ORDER_UPDATE   result=" + result + "---status=" + status + "" +
                    " curOrderType=" + type + "  异常信息comment=" + comment);

            // Status 2 or 6 deletes the order for types 1, 2, 3, 4 and 20. Status 1 updates types
            // 2 and 3. Type 20 updates on any other status, while types 1 and 4 ignore other
            // statuses, and unlisted types change nothing. Examples: type 2 with status 1 calls
            // updateOrder; type 1 with status 1 changes nothing; type 20 with status 3 calls
            // updateOrder.
            switch (type) {
                case 1:// 市价单
                    IXLog.d("-----jiexi 回复 cmd=" + cmd + "  CMD_ORDER_UPDATE   result=" + result
                            + "---市价单 status=" + status);
                    if (status == 2 || status == 6) {
                        IXOrderManage.getInstance().deleteOrder(order);
                    }
                    break;
                case 2:// 限价单
                    IXLog.d("-----jiexi 回复 cmd=" + cmd + "  CMD_ORDER_UPDATE   result=" + result
                            + "---限价单 status=" + status);
                    if (status == 2 || status == 6) {
                        IXOrderManage.getInstance().deleteOrder(order);
                    } else if (status == 1) {
                        IXOrderManage.getInstance().updateOrder(order);
                    }
                    break;
                case 3:// 止损单
                    IXLog.d("-----jiexi 回复 cmd=" + cmd + "  CMD_ORDER_UPDATE   result=" + result
                            + "---停损单 status=" + status);
                    if (status == 2 || status == 6) {
                        IXOrderManage.getInstance().deleteOrder(order);
                    } else if (status == 1) {
                        IXOrderManage.getInstance().updateOrder(order);
                    }
                    break;
                case 4:
                    IXLog.d("-----jiexi 回复 cmd=" + cmd + "  CMD_ORDER_UPDATE   result=" + result
                            + "---平仓部分 status=" + status);
                    if (status == 2 || status == 6) {
                        IXOrderManage.getInstance().deleteOrder(order);
                    }
                    break;
                case 20:// 平仓部分
                    IXLog.d("-----jiexi 回复 cmd=" + cmd + "  CMD_ORDER_UPDATE   result=" + result
                            + "---平仓部分 status=" + status);
                    if (status == 2 || status == 6) {
                        IXOrderManage.getInstance().deleteOrder(order);
                    } else {
                        IXOrderManage.getInstance().updateOrder(order);
                    }
                    break;
                default:
                    break;
            }
            try {
                // A fixed 500 ms pause on the calling thread, whichever branch ran. Catching
                // InterruptedException clears the thread's interrupt status, so later code on this
                // thread will not see the interrupt.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The whole parsed message goes into the bundle under the key "proto_order_update".
            // Receivers read result, order and comment from it instead of from IXOrderManage.
            Bundle bundle = new Bundle();
            bundle.putSerializable("proto_order_update", proto_order_update);
            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_ORDER_UPDATE, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 添加挂单  消息类型：用户
     */
    public void parseCmdOrderAdd(int cmd, byte[] bytes) {
        // Synchronous. With RESULT_OK, status 1 adds the order, pauses 600 ms and posts
        // NOTICE_ORDER_ADD; status 6 only logs; any other status does nothing and sends no notice.
        // With any other result, status 6 deletes the order, and every status then pauses and
        // posts the notice.
        try {
            IxProtoOrder.proto_order_add proto_order_add = IxProtoOrder.proto_order_add.parseFrom(bytes);
            int result = proto_order_add.getResult();
            IxItemOrder.item_order order = proto_order_add.getOrder();
            int status = order.getStatus();
            String comment = proto_order_add.getComment();
            // The stored account id is read only for the log line. It is not compared with the
            // order's own account.
            long accounId = SharedPreferencesUtils.getInstance().getAccountId();
            IXLog.d("-----jiexi 回复 cmd=" + cmd + "  cmd_order_add   状态码result=" + result + "---"
                    + "订单OrderId=" + proto_order_add.getOrder().getId() + " " +
                    "账户AccountId=" + accounId + "  订单状态status=" + status + "  异常信息comment=" + comment);
            // This test decides between two notice rules. Success notifies only for status 1,
            // while failure notifies for every status, so the UI hears about each failed add.
            if (result == Constant.RESULT_OK) {
                switch (status) {
                    case 1: // 挂单
                        // The order is added to IXOrderManage before the 600 ms pause, so it is
                        // already present when listeners of NOTICE_ORDER_ADD react.
                        IXOrderManage.getInstance().addOrder(order);
                        try {
                            Thread.sleep(600);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("proto_order_add", proto_order_add);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_ORDER_ADD, bundle);
                        break;
                    case 6:
                        IXLog.d("-----jiexi 回复 cmd=" + cmd + "  cmd_order_add   result=" + result + "---"
                                + "getOrder().getId()=" + proto_order_add.getOrder().getId() + " AccountId=" + accounId
                                + "  status=" + status);
                        break;
                }
            } else {
                if (status == 6) {
                    // On a failed add, only status 6 removes a local copy; other statuses leave
                    // IXOrderManage untouched before the notice.
                    IXOrderManage.getInstance().deleteOrder(order);
                }
                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("proto_order_add", proto_order_add);
                IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_ORDER_ADD, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 持仓新增
     */
    public void parseCmdPositionAdd(int cmd, byte[] bytes) {
        // The body is decoded on the caller's thread, and only a RESULT_OK add goes on. The
        // position and message are final because the anonymous IXRunnable captures them. Results
        // other than OK are logged and dropped.
        try {
            final IxProtoPosition.proto_position_add proto_position_add = IxProtoPosition.proto_position_add.parseFrom(bytes);
            final int result = proto_position_add.getResult();
            IXLog.d("chichang proto_position_add=" + proto_position_add);
            IXLog.d("-----jiexi 回复 cmd=" + cmd + "  cmd_position_add   result=" + result + "---");

            if (result == Constant.RESULT_OK) {
                final IxItemPosition.item_position position = proto_position_add.getPosition();
                // The add runs on the shared ixSerialExecutor under the label "CMD_POSITION_ADD".
                // The 700 ms sleep is inside the task, after addPosition, so it holds the executor
                // rather than the caller before any later queued task starts.
                ixSerialExecutor.execute(new IXRunnable("CMD_POSITION_ADD") {
                    @Override
                    public void run() {
                        IXPositionManager.getInstance().addPosition(position, proto_position_add);
                        try {
                            Thread.sleep(700);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (InvalidProtocolBufferException e) {
            // A runtime exception thrown while parsing or submitting is not caught here and
            // reaches the caller.
            if (IXLog.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析成交添加  消息类型：用户
     */
    public void parseCmdDealAdd(int cmd, byte[] bytes) {
        // Synchronous. On RESULT_OK, reason 2 or 3 first triggers IxTips.statTips, then the deal
        // goes to IXDealManage, then the caller's thread pauses 500 ms. A result that is not OK
        // only logs.
        try {
            IxProtoDeal.proto_deal_add proto_deal_add = IxProtoDeal.proto_deal_add.parseFrom(bytes);
            int result = proto_deal_add.getResult();
            IxItemDeal.item_deal deal = proto_deal_add.getDeal();
            int status = deal.getStatus();
            int reason = deal.getReason();
            IXLog.d("-----jiexi 回复 cmd=" + cmd + "  cmd_deal_add   状态码result=" + result + "---" + " " +
                    " Deal状态status=" + status + "  reason=" + reason);
            if (result == Constant.RESULT_OK) {
                IXLog.d("wydeal parseCmdDealAdd reason=" + reason);
                // The reason is checked before addDeal, so the tips call runs even if addDeal
                // later throws.
                if (reason == 2 || reason == 3) {
                    IxTips.getInstance().statTips();
                }
                IXDealManage.getInstance().addDeal(proto_deal_add.getDeal());
                // 短暂等待后再继续处理后续消息
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (InvalidProtocolBufferException e) {
            if (IXLog.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析 持仓列表  消息类型：用户
     */
    public void parseCmdPositionList(int cmd, byte[] bytes) {
        // Parsing and logging happen on the caller's thread, and only the dispatch is queued on
        // ixSerialExecutor. When the page holds no positions, no task is queued and
        // checkPositionList is not called at all.
        try {
            final IxProtoPosition.proto_position_list proto_position_list = IxProtoPosition.proto_position_list.parseFrom(bytes);
            IXLog.d("chichang proto_position_list=" + proto_position_list);
            // Total and offset are logged as "total_offset". Example: 120 and 40 print "120_40".
            IXLog.d("-----jiexi 回复 cmd=" + cmd + "  CMD_POSITION_LIST " + proto_position_list.getTotal() + "_" + proto_position_list.getOffset());
            List<IxItemPosition.item_position> positionList = proto_position_list.getPositionList();
            if (positionList != null && positionList.size() > 0) {
                // The message is captured as final and handed to checkPositionList whole, so the
                // dispatcher sees total and offset as well as the positions.
                ixSerialExecutor.execute(new IXRunnable("CMD_POSITION_LIST") {
                    @Override
                    public void run() {
                        try {
                            // An exception from the dispatcher is caught inside the task and
                            // logged with only its message, so the executor keeps running and the
                            // caller is never told.
                            IxCmdListDispatchManager.getInstance().checkPositionList(proto_position_list);
                        } catch (Exception e){
                            IXLog.d("handle positions 持仓处理异常" + e.getMessage());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 已成交列表  消息类型：用户
     */
    public void parseCmdDealList(final int cmd, final byte[] body) {
        // Decoding, storing and dispatch all run inside a task on the shared ixSerialExecutor,
        // labelled "CMD_DEAL_LIST", so the caller returns at once.
        ixSerialExecutor.execute(new IXRunnable("CMD_DEAL_LIST") {
            @Override
            public void run() {
                try {
                    IxProtoDeal.proto_deal_list proto_deal_list = IxProtoDeal.proto_deal_list
                            .parseFrom(body);
                    List<IxItemDeal.item_deal> dealList = proto_deal_list.getDealList();
                    // Empty lists skip addDeals, but NOTICE_DEAL_UPDATE and the dispatch below
                    // still run.
                    if (dealList != null && dealList.size() > 0) {
                        IXDealManage.getInstance().addDeals(dealList);
                    }
                    // 已成交数据-----》 已成交页面  -----》刷新
                    IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_DEAL_UPDATE);
                    // The deal notice is posted before this dispatch, so the UI is told as soon as
                    // the deals are stored, before the dispatcher has handled the message.
                    IxCmdListDispatchManager.getInstance().checkCmdDealList(proto_deal_list);
                } catch (InvalidProtocolBufferException e) {
                    // A parse error is always printed here, with no debuggable check; runtime
                    // exceptions leave the task.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 解析 品种分类和分组关联 添加
     */
    public void parseCmdSymbolSubAdd(final int cmd, final byte[] body) {
        // The add body is parsed as proto_symbol_sub_list, the same list type as the full list
        // handler, and stored through saveBatchSymbolSub. Unlike the list handler it does not
        // dispatch afterwards.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolSub.proto_symbol_sub_list proto_symbol_sub_list = IxProtoSymbolSub.proto_symbol_sub_list
                            .parseFrom(body);
                    if (proto_symbol_sub_list != null) {
                        List<IxItemSymbolSub.item_symbol_sub> symbolSubList = proto_symbol_sub_list.getSymbolSubList();
                        IXDBSymbolSubMgr ixdbSymbolSubMgr = new IXDBSymbolSubMgr(IXApplication.getIntance());
                        ixdbSymbolSubMgr.saveBatchSymbolSub(symbolSubList);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 品种分类和分组关联 列表
     */
    public void parseCmdSymbolSubList(final int cmd, final byte[] body) {
        // Stores the symbol sub list and then dispatches it; the debug line prints the whole
        // message first.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolSub.proto_symbol_sub_list proto_symbol_sub_list = IxProtoSymbolSub.proto_symbol_sub_list
                            .parseFrom(body);
                    IXLog.d("zzzz  proto_symbol_sub_list=" + proto_symbol_sub_list);
                    if (proto_symbol_sub_list != null) {
                        List<IxItemSymbolSub.item_symbol_sub> symbolSubList = proto_symbol_sub_list.getSymbolSubList();
                        IXDBSymbolSubMgr ixdbSymbolSubMgr = new IXDBSymbolSubMgr(IXApplication.getIntance());
                        ixdbSymbolSubMgr.saveBatchSymbolSub(symbolSubList);
                        IxCmdListDispatchManager.getInstance().checkCmdSymbolSubList(proto_symbol_sub_list);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 热门分类和品种
     */
    public void parseCmdSymbolHotList(final int cmd, final byte[] body) {
        // Hot symbol entries are saved in one batch and the same message is then given to
        // checkCmdSymbolHotList.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolHot.proto_symbol_hot_list proto_symbol_hot_list = IxProtoSymbolHot.proto_symbol_hot_list
                            .parseFrom(body);
                    IXLog.d("wer3496zzzz  proto_symbol_hot_list=" + proto_symbol_hot_list);
                    if (proto_symbol_hot_list != null) {
                        List<IxItemSymbolHot.item_symbol_hot> symbolHotList = proto_symbol_hot_list.getSymbolHotList();
                        IXDBSymbolHotMgr ixdbSymbolHotMgr = new IXDBSymbolHotMgr(IXApplication.getIntance());
                        ixdbSymbolHotMgr.saveBatchSymbolHot(symbolHotList);
                        IxCmdListDispatchManager.getInstance().checkCmdSymbolHotList(proto_symbol_hot_list);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 账户  消息类型：用户
     */
    public void parseCmdAccountList(int cmd, final byte[] body) {
        // Account data arrives as two repeated fields in one message. Both go through
        // saveBatchAccount on the same manager, the account list first and the
        // getAccountMt4LicList entries second, before the combined message is dispatched.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoAccount.proto_account_list proto_account_list = IxProtoAccount.proto_account_list
                            .parseFrom(body);
                    IXLog.d("fxpp proto_account_list=" + proto_account_list);
                    if (proto_account_list != null) {
                        List<IxItemAccount.item_account> accountList = proto_account_list.getAccountList();
                        IXDBAccountMgr ixdbAccountMgr = new IXDBAccountMgr(IXApplication.getIntance());
                        ixdbAccountMgr.saveBatchAccount(accountList);
                        List<IxItemAccount.item_account> accountMt4LicList = proto_account_list.getAccountMt4LicList();
                        // If the second list holds an entry with the same key as one in the first,
                        // what is kept is decided by saveBatchAccount, since both calls write
                        // through it in this order.
                        ixdbAccountMgr.saveBatchAccount(accountMt4LicList);
                        // 处理账户下发
                        IxCmdListDispatchManager.getInstance().checkCmdAccountListDispatch(proto_account_list);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 语言
     */
    public void parseCmdLanguageList(int cmd, final byte[] body) {
        // Languages are stored through the list overload of saveLanguage and the message is then
        // dispatched.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLanguage.proto_language_list proto_language_list = IxProtoLanguage.proto_language_list
                            .parseFrom(body);
                    if (proto_language_list != null) {
                        List<IxItemLanguage.item_language> languageList = proto_language_list.getLanguageList();
                        IXDBLanguageMgr ixdbLanguageMgr = new IXDBLanguageMgr(IXApplication.getIntance());
                        ixdbLanguageMgr.saveLanguage(languageList);
                        IxCmdListDispatchManager.getInstance().checkCmdLanguageList(proto_language_list);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 品种保证金模板列表
     */
    public void parseCmdSymbolMarginSetList(int cmd, final byte[] body) {
        // Stores margin templates and dispatches them. Unlike the single margin-set add, update
        // and delete handlers, this list handler does not call reloadMarginSet.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolMarginSet.proto_symbol_margin_set_list proto_symbol_margin_set_list = IxProtoSymbolMarginSet.proto_symbol_margin_set_list
                            .parseFrom(body);
                    IXLog.d("proto_symbol_margin_set_list =" + proto_symbol_margin_set_list);
                    if (proto_symbol_margin_set_list != null) {
                        List<IxItemSymbolMarginSet.item_symbol_margin_set> symbolMarginSetList = proto_symbol_margin_set_list.getSymbolMarginSetList();
                        IXDBSymbolMarginSetMgr ixdbSymbolMarginSetMgr = new IXDBSymbolMarginSetMgr(IXApplication.getIntance());
                        ixdbSymbolMarginSetMgr.saveSymbolMarginSet(symbolMarginSetList);
                        IxCmdListDispatchManager.getInstance().checkCmdSymbolMarginSetList(proto_symbol_margin_set_list);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 账户群组
     */
    public void parseCmdAccountGroupList(int cmd, final byte[] body) {
        // Account groups are saved as a list, then dispatched through
        // checkCmdAccountGroupListDispatch.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoAccountGroup.proto_account_group_list proto_account_group_list = IxProtoAccountGroup.proto_account_group_list
                            .parseFrom(body);
                    if (proto_account_group_list != null) {
                        List<IxItemAccountGroup.item_account_group> accountGroupList = proto_account_group_list.getAccountGroupList();
                        IXDBAccountGroupMgr ixdbAccountGroupMgr = new IXDBAccountGroupMgr(IXApplication.getIntance());
                        ixdbAccountGroupMgr.saveAccountGroup(accountGroupList);
                        IxCmdListDispatchManager.getInstance().checkCmdAccountGroupListDispatch(proto_account_group_list);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 排期保证金列表
     */
    public void parseCmdScheduleMarginList(int cmd, final byte[] body) {
        // Stores schedule margins and dispatches the list. There is no margin reload here, unlike
        // the three single-item schedule margin handlers.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoScheduleMargin.proto_schedule_margin_list proto_schedule_margin_list = IxProtoScheduleMargin.proto_schedule_margin_list.parseFrom(body);
                    if (proto_schedule_margin_list != null) {
                        List<IxItemScheduleMargin.item_schedule_margin> scheduleMarginList = proto_schedule_margin_list.getScheduleMarginList();
                        IXDBScheduleMarginMgr ixdbScheduleMarginMgr = new IXDBScheduleMarginMgr(IXApplication.getIntance());
                        ixdbScheduleMarginMgr.saveScheduleMargin(scheduleMarginList);
                        IxCmdListDispatchManager.getInstance().checkCmdScheduleMarginList(proto_schedule_margin_list);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 添加排期保证金
     */
    public void parseCmdScheduleMarginAdd(int cmd, final byte[] body) {
        // Saves one schedule margin, posts NOTICE_SCHEDULE_MARGIN_ADD, then reloads margins, all
        // inside one pool task.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoScheduleMargin.proto_schedule_margin_add proto_schedule_margin_add = IxProtoScheduleMargin.proto_schedule_margin_add.parseFrom(body);
                    if (proto_schedule_margin_add != null) {
                        IxItemScheduleMargin.item_schedule_margin scheduleMargin = proto_schedule_margin_add.getScheduleMargin();
                        IXDBScheduleMarginMgr ixdbScheduleMarginMgr = new IXDBScheduleMarginMgr(IXApplication.getIntance());
                        ixdbScheduleMarginMgr.saveScheduleMargin(scheduleMargin);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_SCHEDULE_MARGIN_ADD);
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 更新排期保证金
     */
    public void parseCmdScheduleMarginUpdate(int cmd, final byte[] body) {
        // Same steps as the schedule margin add, with the update notice. Add and update both write
        // through the same saveScheduleMargin overload.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoScheduleMargin.proto_schedule_margin_update proto_schedule_margin_update = IxProtoScheduleMargin.proto_schedule_margin_update.parseFrom(body);
                    if (proto_schedule_margin_update != null) {
                        IxItemScheduleMargin.item_schedule_margin scheduleMargin = proto_schedule_margin_update.getScheduleMargin();
                        IXDBScheduleMarginMgr ixdbScheduleMarginMgr = new IXDBScheduleMarginMgr(IXApplication.getIntance());
                        ixdbScheduleMarginMgr.saveScheduleMargin(scheduleMargin);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_SCHEDULE_MARGIN_UPDATE);
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 删除排期保证金
     */
    public void parseCmdScheduleMarginDelete(int cmd, final byte[] body) {
        // Deletes by id, posts NOTICE_SCHEDULE_MARGIN_DEL and reloads margins so removed schedule
        // margins stop applying.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoScheduleMargin.proto_schedule_margin_delete proto_schedule_margin_delete = IxProtoScheduleMargin.proto_schedule_margin_delete.parseFrom(body);
                    if (proto_schedule_margin_delete != null) {
                        long id = proto_schedule_margin_delete.getId();
                        IXDBScheduleMarginMgr ixdbScheduleMarginMgr = new IXDBScheduleMarginMgr(IXApplication.getIntance());
                        ixdbScheduleMarginMgr.deleteScheduleMargin(id);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_SCHEDULE_MARGIN_DEL);
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 品种假期保证金列表
     */
    public void parseCmdHolidayMarginList(int cmd, final byte[] body) {
        // Holiday margins are stored as a batch and then dispatched; no margin reload is triggered
        // by this list.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoHolidayMargin.proto_holiday_margin_list proto_holiday_margin_list = IxProtoHolidayMargin.proto_holiday_margin_list.parseFrom(body);
                    if (proto_holiday_margin_list != null) {
                        List<IxItemHolidayMargin.item_holiday_margin> holidayMarginList = proto_holiday_margin_list.getHolidayMarginList();
                        IXDBHolidayMarginMgr ixdbHolidayMarginMgr = new IXDBHolidayMarginMgr(IXApplication.getIntance());
                        ixdbHolidayMarginMgr.saveHolidayMargin(holidayMarginList);
                        IxCmdListDispatchManager.getInstance().checkCmdHolidayMarginList(proto_holiday_margin_list);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 添加品种假期保证金
     */
    public void parseCmdHolidayMarginAdd(int cmd, final byte[] body) {
        // Saves one holiday margin and reloads margins. Unlike the schedule margin handlers, none
        // of the single holiday margin handlers posts a UI notice.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoHolidayMargin.proto_holiday_margin_add proto_holiday_margin_add = IxProtoHolidayMargin.proto_holiday_margin_add.parseFrom(body);
                    if (proto_holiday_margin_add != null) {
                        IxItemHolidayMargin.item_holiday_margin holidayMargin = proto_holiday_margin_add.getHolidayMargin();
                        IXDBHolidayMarginMgr ixdbHolidayMarginMgr = new IXDBHolidayMarginMgr(IXApplication.getIntance());
                        ixdbHolidayMarginMgr.saveHolidayMargin(holidayMargin);
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 更新品种假期保证金
     */
    public void parseCmdHolidayMarginUpdate(int cmd, final byte[] body) {
        // Goes through the same saveHolidayMargin overload as the add path, followed by a margin
        // reload.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoHolidayMargin.proto_holiday_margin_update proto_holiday_margin_update = IxProtoHolidayMargin.proto_holiday_margin_update.parseFrom(body);
                    if (proto_holiday_margin_update != null) {
                        IxItemHolidayMargin.item_holiday_margin holidayMargin = proto_holiday_margin_update.getHolidayMargin();
                        IXDBHolidayMarginMgr ixdbHolidayMarginMgr = new IXDBHolidayMarginMgr(IXApplication.getIntance());
                        ixdbHolidayMarginMgr.saveHolidayMargin(holidayMargin);
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 删除品种假期保证金
     */
    public void parseCmdHolidayMarginDelete(int cmd, final byte[] body) {
        // Removes the holiday margin by id and reloads margins; no notice is posted.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoHolidayMargin.proto_holiday_margin_delete proto_holiday_margin_delete = IxProtoHolidayMargin.proto_holiday_margin_delete.parseFrom(body);
                    if (proto_holiday_margin_delete != null) {
                        long id = proto_holiday_margin_delete.getId();
                        IXDBHolidayMarginMgr ixdbHolidayMarginMgr = new IXDBHolidayMarginMgr(IXApplication.getIntance());
                        ixdbHolidayMarginMgr.deleteHolidayMargin(id);
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 解析 品种标签列表
     */
    public void parseCmdSymbolLabelList(int cmd, final byte[] body) {
        // Symbol labels are saved through the list overload and then dispatched through
        // checkCmdSymbolLableList.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolLabel.proto_symbol_label_list proto_symbol_label_list = IxProtoSymbolLabel.proto_symbol_label_list.parseFrom(body);
                    if (proto_symbol_label_list != null) {
                        List<IxItemSymbolLabel.item_symbol_label> symbolLabelList = proto_symbol_label_list.getSymbolLabelList();
                        IXDBSymbolLabelMgr ixdbSymbolLabelMgr = new IXDBSymbolLabelMgr(IXApplication.getIntance());
                        ixdbSymbolLabelMgr.saveSymbolLabel(symbolLabelList);
                        IxCmdListDispatchManager.getInstance().checkCmdSymbolLableList(proto_symbol_label_list);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 添加品种标签
     */
    public void parseCmdSymbolLabelAdd(int cmd, final byte[] body) {
        // Only the database is changed. No dispatch, notice or cache refresh follows for label
        // changes.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolLabel.proto_symbol_label_add proto_symbol_label_add = IxProtoSymbolLabel.proto_symbol_label_add.parseFrom(body);
                    if (proto_symbol_label_add != null) {
                        IxItemSymbolLabel.item_symbol_label symbolLabel = proto_symbol_label_add.getSymbolLabel();
                        IXDBSymbolLabelMgr ixdbSymbolLabelMgr = new IXDBSymbolLabelMgr(IXApplication.getIntance());
                        ixdbSymbolLabelMgr.saveSymbolLabel(symbolLabel);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 更新品种标签
     */
    public void parseCmdSymbolLabelUpdate(int cmd, final byte[] body) {
        // Writes the label through the same saveSymbolLabel overload as the add path, with no
        // further refresh.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolLabel.proto_symbol_label_update proto_symbol_label_update = IxProtoSymbolLabel.proto_symbol_label_update.parseFrom(body);
                    if (proto_symbol_label_update != null) {
                        IxItemSymbolLabel.item_symbol_label symbolLabel = proto_symbol_label_update.getSymbolLabel();
                        IXDBSymbolLabelMgr ixdbSymbolLabelMgr = new IXDBSymbolLabelMgr(IXApplication.getIntance());
                        ixdbSymbolLabelMgr.saveSymbolLabel(symbolLabel);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 删除品种标签
     */
    public void parseCmdSymbolLabelDelete(int cmd, final byte[] body) {
        // Deletes the label row by id; nothing else is told about the change.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolLabel.proto_symbol_label_delete proto_symbol_label_delete = IxProtoSymbolLabel.proto_symbol_label_delete.parseFrom(body);
                    if (proto_symbol_label_delete != null) {
                        long id = proto_symbol_label_delete.getId();
                        IXDBSymbolLabelMgr ixdbSymbolLabelMgr = new IXDBSymbolLabelMgr(IXApplication.getIntance());
                        ixdbSymbolLabelMgr.deleteSymbolLabel(id);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 账户更新命令
     */
    public void parseCmdAccountUpdate(int cmd, final byte[] body) {
        // Runs on the pool. Only a RESULT_OK update saves the account and posts two notices, first
        // NOTICE_ACCOUNT_UPDATE and then NOTICE_GAINS_UPDATE. Any other result is logged and
        // dropped.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoAccount.proto_account_update proto_account_update = IxProtoAccount.proto_account_update
                            .parseFrom(body);
                    int result = proto_account_update.getResult();
                    // cmd is read inside the anonymous Runnable without a final modifier; this
                    // compiles because the parameter is never reassigned.
                    IXLog.d("-----jiexi 回复 cmd=" + cmd + "  CMD_ACCOUNT_UPDATE   result=" + result + "---");
                    if (result == Constant.RESULT_OK) {
                        IxItemAccount.item_account account = proto_account_update.getAccount();
                        IXDBAccountMgr ixdbAccountMgr = new IXDBAccountMgr(IXApplication.getIntance());
                        ixdbAccountMgr.saveAccountInfo(account);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_ACCOUNT_UPDATE);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_GAINS_UPDATE);

                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 账户持仓更新  消息类型：用户  CMD_POSITION_UPDATE
     */
    public void parseCmdPositionUpdate(int cmd, final byte[] body) {
        // Work runs on the pool. The result decides whether anything happens; the status enum
        // decides which in-memory change is made.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoPosition.proto_position_update proto_position_update =
                            IxProtoPosition.proto_position_update.parseFrom(body);
                    IXLog.d("chichang proto_position_update=" + proto_position_update);
                    int result = proto_position_update.getResult();
                    IxItemPosition.item_position position = proto_position_update.getPosition();
                    // The status enum is turned into its wire number. The cases below compare
                    // against its STATUS_OPENED, STATUS_OPENING and STATUS_CLOSED numbers.
                    int status = position.getStatus().getNumber();
                    IXLog.d("-----jiexi 回复 cmd=" + cmd + "  NOTICE_POSITION_UPDATE   result=" + result + "---status=" + status);
                    // A result other than RESULT_OK skips the switch, the pause and the notice, so
                    // local positions are left as they were.
                    if (result == Constant.RESULT_OK) {
                        // STATUS_OPENED updates the position and STATUS_CLOSED deletes it.
                        // STATUS_OPENING and any other value change nothing locally, yet still get
                        // the pause and the notice below.
                        switch (status) {
                            case IxItemPosition.item_position.estatus.STATUS_OPENED_VALUE: //部分
                                IXLog.d("-----jiexi 回复 cmd=" + cmd + "  NOTICE_POSITION_UPDATE   result=" + result + "---部分 " +
                                        "STATUS_OPENED_VALUE");
                                IXPositionManager.getInstance().updatePosition(position);
                                break;
                            case IxItemPosition.item_position.estatus.STATUS_OPENING_VALUE:
                                IXLog.d("-----jiexi 回复 cmd=" + cmd + "  NOTICE_POSITION_UPDATE   result=" + result + "---STATUS_OPENING_VALUE");
                                break;
                            case IxItemPosition.item_position.estatus.STATUS_CLOSED_VALUE: //全部平仓
                                IXLog.d("-----jiexi 回复 cmd=" + cmd + "  NOTICE_POSITION_UPDATE   result=" + result + "---全部平仓 " +
                                        "STATUS_CLOSED_VALUE");
                                IXPositionManager.getInstance().deletePosition(position);
                                break;
                        }
                        // 短暂等待后再通知界面
                        try {
                            // The 700 ms pause blocks this pool thread, not the caller, and runs
                            // after the local update or delete, so the position manager already
                            // reflects the change when the notice goes out.
                            Thread.sleep(700);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Receivers get the position id as a long under "positionId" and the whole
                        // parsed message under "POSITION_UPDATE".
                        Bundle bundle = new Bundle();
                        bundle.putLong("positionId", position.getId());
                        bundle.putSerializable("POSITION_UPDATE", proto_position_update);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_POSITION_UPDATE, bundle);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 品种可见性关系列表 消息类型：管理
     */
    public void parseCmdAccountGroupSymbolCataList(int cmd, final byte[] body) {
        // Visibility rows are saved before dispatch. This list path gives the dispatcher the
        // message but does not itself refresh the author table or spreads, unlike the single-row
        // add, update and delete handlers.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoAccountGroupSymbolCata.proto_account_group_symbol_cata_list proto_account_group_symbol_cata_list = IxProtoAccountGroupSymbolCata.proto_account_group_symbol_cata_list
                            .parseFrom(body);
                    List<IxItemAccountGroupSymbolCata.item_account_group_symbol_cata> accountGroupSymbolCataList = proto_account_group_symbol_cata_list.getAccountGroupSymbolCataList();
                    IXDBAccountGroupSymbolCataMgr ixdbAccountGroupSymbolCataMgr = new IXDBAccountGroupSymbolCataMgr(IXApplication.getIntance());
                    ixdbAccountGroupSymbolCataMgr.saveAccountGroupSymbolCata(accountGroupSymbolCataList);
                    /**
                     * 权限处理 开始
                     */
                    IXLog.d(" fxpp proto_account_group_symbol_cata_list=" + proto_account_group_symbol_cata_list);
                    IxCmdListDispatchManager.getInstance().checkCmdAccountGroupSymbolCataList(proto_account_group_symbol_cata_list);
                    /**
                     * 权限处理 结束
                     */
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 品种可见性关系增加 消息类型：管理
     */
    public void parseCmdAccountGroupSymbolCataAdd(int cmd, final byte[] body) {
        // After the row is saved, the author table is refreshed and then spreads are recalculated.
        // The string arguments are labels passed to those managers.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoAccountGroupSymbolCata.proto_account_group_symbol_cata_add proto_account_group_symbol_cata_add = IxProtoAccountGroupSymbolCata.proto_account_group_symbol_cata_add
                            .parseFrom(body);
                    if (proto_account_group_symbol_cata_add != null) {
                        IxItemAccountGroupSymbolCata.item_account_group_symbol_cata accountGroupSymbolCata = proto_account_group_symbol_cata_add
                                .getAccountGroupSymbolCata();
                        IXDBAccountGroupSymbolCataMgr ixdbAccountGroupSymbolCataMgr = new IXDBAccountGroupSymbolCataMgr(IXApplication.getIntance());
                        ixdbAccountGroupSymbolCataMgr.saveAccountGroupSymbolCata(accountGroupSymbolCata);
                        /**
                         * 权限处理 开始
                         */
                        IXAuthorManager.getInstance().refreshAuthorTable("ffxpp 权限表增加元素的时候");
                        IXSpreadManager.getInstance().refreshSpread("新增item_account_group_symbol_cata");
                        /**
                         * 权限处理 结束
                         */
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 品种可见性关系更新 消息类型：管理
     */
    public void parseCmdAccountGroupSymbolCataUpdate(int cmd, final byte[] body) {
        // Update uses the same saveAccountGroupSymbolCata call as add, followed by the same
        // author-table-then-spread order.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoAccountGroupSymbolCata.proto_account_group_symbol_cata_update proto_account_group_symbol_cata_update = IxProtoAccountGroupSymbolCata.proto_account_group_symbol_cata_update
                            .parseFrom(body);
                    if (proto_account_group_symbol_cata_update != null) {
                        IxItemAccountGroupSymbolCata.item_account_group_symbol_cata accountGroupSymbolCata = proto_account_group_symbol_cata_update
                                .getAccountGroupSymbolCata();
                        IXDBAccountGroupSymbolCataMgr ixdbAccountGroupSymbolCataMgr = new IXDBAccountGroupSymbolCataMgr(IXApplication.getIntance());
                        ixdbAccountGroupSymbolCataMgr.saveAccountGroupSymbolCata(accountGroupSymbolCata);
                        /**
                         * 权限处理 开始
                         */
                        IXAuthorManager.getInstance().refreshAuthorTable("ffxpp 权限表更新元素的时候");
                        IXSpreadManager.getInstance().refreshSpread("修改item_account_group_symbol_cata");
                        /**
                         * 权限处理 结束
                         */
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 品种可见性关系删除 消息类型：管理
     */
    public void parseCmdAccountGroupSymbolCataDelete(int cmd, final byte[] body) {
        // Deletes the row by id, then refreshes the author table and spreads so the removed
        // visibility stops taking effect.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoAccountGroupSymbolCata.proto_account_group_symbol_cata_delete proto_account_group_symbol_cata_delete = IxProtoAccountGroupSymbolCata.proto_account_group_symbol_cata_delete
                            .parseFrom(body);
                    if (proto_account_group_symbol_cata_delete != null) {
                        long id = proto_account_group_symbol_cata_delete.getId();
                        IXDBAccountGroupSymbolCataMgr ixdbAccountGroupSymbolCataMgr = new IXDBAccountGroupSymbolCataMgr(IXApplication.getIntance());
                        ixdbAccountGroupSymbolCataMgr.deleteAccountGroupSymbolCata(id);
                        /**
                         * 权限处理 开始
                         */
                        IXAuthorManager.getInstance().refreshAuthorTable("ffxpp 权限表更新元素的时候");
                        IXSpreadManager.getInstance().refreshSpread("删除 item_account_group_symbol_cata");
                        /**
                         * 权限处理 结束
                         */
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 品种更新 消息类型：管理
     */
    public void parseCmdSymbolUpdate(int cmd, final byte[] body) {
        // A symbol change is saved, then the author table is refreshed, then
        // refreshSymbolsToSymbols runs on the position manager, and finally margins are reloaded.
        // This is the only symbol handler that calls refreshSymbolsToSymbols.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbol.proto_symbol_update proto_symbol_update = IxProtoSymbol.proto_symbol_update.parseFrom(body);
                    if (proto_symbol_update != null) {
                        IxItemSymbol.item_symbol symbol = proto_symbol_update.getSymbol();
                        IXDBSymbolMgr ixdbSymbolMgr = new IXDBSymbolMgr(IXApplication.getIntance());
                        ixdbSymbolMgr.saveSymbol(symbol);
                        /**
                         * 权限处理 开始
                         */
                        IXAuthorManager.getInstance().refreshAuthorTable("ffxpp 产品表修改元素的时候");
                        /**
                         * 权限处理 结束
                         */
                        IXPositionManager.getInstance().refreshSymbolsToSymbols();
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 交易特假更新
     */
    public void parseCmdHolidayUpdate(int cmd, final byte[] body) {
        // Saves the holiday, posts NOTICE_HOLIDAY_UPDATE, then reloads margins.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoHoliday.proto_holiday_update proto_holiday_update = IxProtoHoliday.proto_holiday_update.parseFrom(body);
                    if (proto_holiday_update != null) {
                        IxItemHoliday.item_holiday holiday = proto_holiday_update.getHoliday();
                        IXDBHolidayMgr ixdbHolidayMgr = new IXDBHolidayMgr(IXApplication.getIntance());
                        ixdbHolidayMgr.saveHoliday(holiday);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_HOLIDAY_UPDATE);
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 交易特假删除
     */
    public void parseHolidayDelete(int cmd, final byte[] body) {
        // The delete message carries a whole holiday item, not just an id, and the item itself is
        // passed to deleteHoliday.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoHoliday.proto_holiday_delete proto_holiday_delete = IxProtoHoliday.proto_holiday_delete.parseFrom(body);
                    if (proto_holiday_delete != null) {
                        IxItemHoliday.item_holiday holiday = proto_holiday_delete.getHoliday();
                        IXDBHolidayMgr ixdbHolidayMgr = new IXDBHolidayMgr(IXApplication.getIntance());
                        ixdbHolidayMgr.deleteHoliday(holiday);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_HOLIDAY_DEL);
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 交易特假新增
     */
    public void parseHolidayAdd(int cmd, final byte[] body) {
        // Add shares saveHoliday with update, posts NOTICE_HOLIDAY_ADD and reloads margins.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoHoliday.proto_holiday_add proto_holiday_add = IxProtoHoliday.proto_holiday_add.parseFrom(body);
                    if (proto_holiday_add != null) {
                        IxItemHoliday.item_holiday holiday = proto_holiday_add.getHoliday();
                        IXDBHolidayMgr ixdbHolidayMgr = new IXDBHolidayMgr(IXApplication.getIntance());
                        ixdbHolidayMgr.saveHoliday(holiday);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_HOLIDAY_ADD);
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 品种分类更新 消息类型：管理
     */
    public void parseSymbolCataUpdate(int cmd, final byte[] body) {
        // A symbol category change is saved and the author table refreshed. No margin reload or
        // spread refresh follows.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolCata.proto_symbol_cata_update proto_symbol_cata_update = IxProtoSymbolCata.proto_symbol_cata_update.parseFrom(body);
                    if (proto_symbol_cata_update != null) {
                        IxItemSymbolCata.item_symbol_cata symbolcata = proto_symbol_cata_update.getSymbolcata();
                        IXDBSymbolCataMgr ixdbSymbolCataMgr = new IXDBSymbolCataMgr(IXApplication.getIntance());
                        ixdbSymbolCataMgr.saveSymbolCatas(symbolcata);
                        /**
                         * 权限处理 开始
                         */
                        IXAuthorManager.getInstance().refreshAuthorTable("ffxpp 产品类型表更新元素的时候");
                        /**
                         * 权限处理 结束
                         */
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 品种分类删除
     */
    public void parseSymbolCataDelete(int cmd, final byte[] body) {
        // Removes the category by id and refreshes the author table.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolCata.proto_symbol_cata_delete proto_symbol_cata_delete = IxProtoSymbolCata.proto_symbol_cata_delete.parseFrom(body);
                    if (proto_symbol_cata_delete != null) {
                        long id = proto_symbol_cata_delete.getId();
                        IXDBSymbolCataMgr ixdbSymbolCataMgr = new IXDBSymbolCataMgr(IXApplication.getIntance());
                        ixdbSymbolCataMgr.deleteSymbolCatas(id);
                        /**
                         * 权限处理 开始
                         */
                        IXAuthorManager.getInstance().refreshAuthorTable("ffxpp 产品表新增元素的时候");
                        /**
                         * 权限处理 结束
                         */
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 品种分类新增
     */
    public void parseSymbolCataAdd(int cmd, final byte[] body) {
        // Saves the new category through the same saveSymbolCatas call as the update path, then
        // refreshes the author table.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolCata.proto_symbol_cata_add proto_symbol_cata_add = IxProtoSymbolCata.proto_symbol_cata_add.parseFrom(body);
                    if (proto_symbol_cata_add != null) {
                        IxItemSymbolCata.item_symbol_cata symbolcata = proto_symbol_cata_add.getSymbolcata();
                        IXDBSymbolCataMgr ixdbSymbolCataMgr = new IXDBSymbolCataMgr(IXApplication.getIntance());
                        ixdbSymbolCataMgr.saveSymbolCatas(symbolcata);
                        /**
                         * 权限处理 开始
                         */
                        IXAuthorManager.getInstance().refreshAuthorTable("ffxpp 产品类型表新增元素的时候");
                        /**
                         * 权限处理 结束
                         */
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 语言新增
     */
    public void parseLanguageAdd(int cmd, final byte[] body) {
        // Stores one language through the single-item saveLanguage overload; nothing else reacts
        // to it.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLanguage.proto_language_add proto_language_add = IxProtoLanguage.proto_language_add
                            .parseFrom(body);
                    if (proto_language_add != null) {
                        IxItemLanguage.item_language language = proto_language_add.getLanguage();
                        IXDBLanguageMgr ixdbLanguageMgr = new IXDBLanguageMgr(IXApplication.getIntance());
                        ixdbLanguageMgr.saveLanguage(language);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 语言更新
     */
    public void parseLanguageUpdate(int cmd, final byte[] body) {
        // Update and add use the same saveLanguage call with no further steps.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLanguage.proto_language_update proto_language_update = IxProtoLanguage.proto_language_update
                            .parseFrom(body);
                    if (proto_language_update != null) {
                        IxItemLanguage.item_language language = proto_language_update.getLanguage();
                        IXDBLanguageMgr ixdbLanguageMgr = new IXDBLanguageMgr(IXApplication.getIntance());
                        ixdbLanguageMgr.saveLanguage(language);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 语言删除
     */
    public void parseLanguageDelete(int cmd, final byte[] body) {
        // Deletes the language row by id only.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLanguage.proto_language_delete proto_language_delete = IxProtoLanguage.proto_language_delete
                            .parseFrom(body);
                    if (proto_language_delete != null) {
                        long id = proto_language_delete.getId();
                        IXDBLanguageMgr ixdbLanguageMgr = new IXDBLanguageMgr(IXApplication.getIntance());
                        ixdbLanguageMgr.deleteLanguage(id);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 新增 假期分类
     */
    public void parseHolidayCataAdd(int cmd, final byte[] body) {
        // Saves the holiday category, posts NOTICE_HOLIDAY_CATA_ADD and reloads margins, in that
        // order.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoHolidayCata.proto_holiday_cata_add proto_holiday_cata_add = IxProtoHolidayCata.proto_holiday_cata_add.parseFrom(body);
                    if (proto_holiday_cata_add != null) {
                        IxItemHolidayCata.item_holiday_cata holidayCata = proto_holiday_cata_add.getHolidayCata();
                        IXDBHolidayCataMgr ixdbHolidayCataMgr = new IXDBHolidayCataMgr(IXApplication.getIntance());
                        ixdbHolidayCataMgr.saveHolidayCatas(holidayCata);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_HOLIDAY_CATA_ADD);
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 更新 假期分类
     */
    public void parseHolidayCataUpdate(int cmd, final byte[] body) {
        // Same as add but with NOTICE_HOLIDAY_CATA_UPDATE.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoHolidayCata.proto_holiday_cata_update proto_holiday_cata_update = IxProtoHolidayCata.proto_holiday_cata_update.parseFrom(body);
                    if (proto_holiday_cata_update != null) {
                        IxItemHolidayCata.item_holiday_cata holidayCata = proto_holiday_cata_update.getHolidayCata();
                        IXDBHolidayCataMgr ixdbHolidayCataMgr = new IXDBHolidayCataMgr(IXApplication.getIntance());
                        ixdbHolidayCataMgr.saveHolidayCatas(holidayCata);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_HOLIDAY_CATA_UPDATE);
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 删除 假期分类
     */
    public void parseHolidayCataDelete(int cmd, final byte[] body) {
        // Deletes the holiday category by id, posts NOTICE_HOLIDAY_CATA_DEL and reloads margins.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoHolidayCata.proto_holiday_cata_delete proto_holiday_cata_delete = IxProtoHolidayCata.proto_holiday_cata_delete.parseFrom(body);
                    if (proto_holiday_cata_delete != null) {
                        long id = proto_holiday_cata_delete.getId();
                        IXDBHolidayCataMgr ixdbHolidayCataMgr = new IXDBHolidayCataMgr(IXApplication.getIntance());
                        ixdbHolidayCataMgr.deleteHolidayCatas(id);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_HOLIDAY_CATA_DEL);
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 群组新增
     */
    public void parseAccountGroupAdd(int cmd, final byte[] body) {
        // Saves the account group and recalculates spreads; no notice is posted.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoAccountGroup.proto_account_group_add proto_account_group_add = IxProtoAccountGroup.proto_account_group_add.parseFrom(body);
                    if (proto_account_group_add != null) {
                        IxItemAccountGroup.item_account_group accountGroup = proto_account_group_add.getAccountGroup();
                        IXDBAccountGroupMgr ixdbAccountGroupMgr = new IXDBAccountGroupMgr(IXApplication.getIntance());
                        ixdbAccountGroupMgr.saveAccountGroup(accountGroup);
                        IXSpreadManager.getInstance().refreshSpread("AccountGroupAdd");
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 群组修改
     */
    public void parseAccountGroupUpdate(int cmd, final byte[] body) {
        // Of the three single group handlers, only update posts a notice, and the constant it
        // posts is NOTICE_ACCOUNT_GROUP_ADD. The spread refresh follows the notice.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoAccountGroup.proto_account_group_update proto_account_group_update = IxProtoAccountGroup.proto_account_group_update.parseFrom(body);
                    if (proto_account_group_update != null) {
                        IxItemAccountGroup.item_account_group accountGroup = proto_account_group_update.getAccountGroup();
                        IXDBAccountGroupMgr ixdbAccountGroupMgr = new IXDBAccountGroupMgr(IXApplication.getIntance());
                        ixdbAccountGroupMgr.saveAccountGroup(accountGroup);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_ACCOUNT_GROUP_ADD);
                        IXSpreadManager.getInstance().refreshSpread("AccountGroupUpdate");
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 群组删除
     */
    public void parseAccountGroupDelete(int cmd, final byte[] body) {
        // Deletes the group by id and recalculates spreads, with no notice.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoAccountGroup.proto_account_group_delete proto_account_group_delete = IxProtoAccountGroup.proto_account_group_delete.parseFrom(body);
                    if (proto_account_group_delete != null) {
                        long id = proto_account_group_delete.getId();
                        IXDBAccountGroupMgr ixdbAccountGroupMgr = new IXDBAccountGroupMgr(IXApplication.getIntance());
                        ixdbAccountGroupMgr.deleteAccountGroup(id);
                        IXSpreadManager.getInstance().refreshSpread("AccountGroupDelete");
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 热门分类和品种新增
     */
    public void parseSymbolHotAdd(int cmd, final byte[] body) {
        // Saves one hot symbol entry. No dispatch or notice follows, so screens that read hot
        // symbols see the change only on their next read.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolHot.proto_symbol_hot_add proto_symbol_hot_add = IxProtoSymbolHot.proto_symbol_hot_add.parseFrom(body);
                    if (proto_symbol_hot_add != null) {
                        IXLog.d("wer3496zzzz  proto_symbol_hot_add=" + proto_symbol_hot_add);
                        IxItemSymbolHot.item_symbol_hot symbolHot = proto_symbol_hot_add.getSymbolHot();
                        IXDBSymbolHotMgr ixdbSymbolHotMgr = new IXDBSymbolHotMgr(IXApplication.getIntance());
                        ixdbSymbolHotMgr.saveSymbolHot(symbolHot);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 热门分类和品种更新
     */
    public void parseSymbolHotUpdate(int cmd, final byte[] body) {
        // The update goes through the same saveSymbolHot call as the add path.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolHot.proto_symbol_hot_update proto_symbol_hot_update = IxProtoSymbolHot.proto_symbol_hot_update.parseFrom(body);
                    if (proto_symbol_hot_update != null) {
                        IXLog.d("wer3496zzzz  proto_symbol_hot_update=" + proto_symbol_hot_update);
                        IxItemSymbolHot.item_symbol_hot symbolHot = proto_symbol_hot_update.getSymbolHot();
                        IXDBSymbolHotMgr ixdbSymbolHotMgr = new IXDBSymbolHotMgr(IXApplication.getIntance());
                        ixdbSymbolHotMgr.saveSymbolHot(symbolHot);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 热门分类和品种删除
     */
    public void parseSymbolHotDelete(int cmd, final byte[] body) {
        // Removes the hot entry by id after logging the message.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolHot.proto_symbol_hot_delete proto_symbol_hot_delete = IxProtoSymbolHot.proto_symbol_hot_delete.parseFrom(body);
                    if (proto_symbol_hot_delete != null) {
                        IXLog.d("wer3496zzzz  proto_symbol_hot_delete=" + proto_symbol_hot_delete);
                        long id = proto_symbol_hot_delete.getId();
                        IXDBSymbolHotMgr ixdbSymbolHotMgr = new IXDBSymbolHotMgr(IXApplication.getIntance());
                        ixdbSymbolHotMgr.deleteSymbolHot(id);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 品种新增
     */
    public void parseSymbolAdd(int cmd, final byte[] body) {
        // A new symbol is saved and the author table refreshed. Unlike symbol update and delete,
        // no margin reload is triggered.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbol.proto_symbol_add proto_symbol_add = IxProtoSymbol.proto_symbol_add.parseFrom(body);
                    if (proto_symbol_add != null) {
                        IxItemSymbol.item_symbol symbol = proto_symbol_add.getSymbol();
                        IXDBSymbolMgr ixdbSymbolMgr = new IXDBSymbolMgr(IXApplication.getIntance());
                        ixdbSymbolMgr.saveSymbol(symbol);
                        /**
                         * 权限处理 开始
                         */
                        IXAuthorManager.getInstance().refreshAuthorTable("ffxpp 产品表新增元素的时候");
                        /**
                         * 权限处理 结束
                         */
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 品种删除
     */
    public void parseSymbolDelete(int cmd, final byte[] body) {
        // Deletes the symbol through delteSymbol, then refreshes the author table and reloads
        // margins.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbol.proto_symbol_delete proto_symbol_delete = IxProtoSymbol.proto_symbol_delete.parseFrom(body);
                    if (proto_symbol_delete != null) {
                        long id = proto_symbol_delete.getId();
                        IXDBSymbolMgr ixdbSymbolMgr = new IXDBSymbolMgr(IXApplication.getIntance());
                        ixdbSymbolMgr.delteSymbol(id);
                        /**
                         * 权限处理 开始
                         */
                        IXAuthorManager.getInstance().refreshAuthorTable("ffxpp 产品表新增元素的时候");
                        IXPositionManager.getInstance().reloadMarginSet();
                        /**
                         * 权限处理 结束
                         */
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 添加品种保证金模板
     */
    public void parseSymbolMarginSetAdd(int cmd, final byte[] body) {
        // Saves one margin template, posts NOTICE_MARGIN_SET_ADD, then reloads margins so
        // positions use the new template.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolMarginSet.proto_symbol_margin_set_add proto_symbol_margin_set_add = IxProtoSymbolMarginSet.proto_symbol_margin_set_add.parseFrom(body);
                    if (proto_symbol_margin_set_add != null) {
                        IxItemSymbolMarginSet.item_symbol_margin_set symbolMarginSet = proto_symbol_margin_set_add.getSymbolMarginSet();
                        IXDBSymbolMarginSetMgr ixdbSymbolMarginSetMgr = new IXDBSymbolMarginSetMgr(IXApplication.getIntance());
                        ixdbSymbolMarginSetMgr.saveSymbolMarginSet(symbolMarginSet);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_MARGIN_SET_ADD);
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 更新品种保证金模板
     */
    public void parseSymbolMarginSetUpdate(int cmd, final byte[] body) {
        // Same steps as the add, with NOTICE_MARGIN_SET_UPDATE.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolMarginSet.proto_symbol_margin_set_update proto_symbol_margin_set_update =
                            IxProtoSymbolMarginSet.proto_symbol_margin_set_update.parseFrom(body);
                    if (proto_symbol_margin_set_update != null) {
                        IxItemSymbolMarginSet.item_symbol_margin_set symbolMarginSet = proto_symbol_margin_set_update.getSymbolMarginSet();
                        IXDBSymbolMarginSetMgr ixdbSymbolMarginSetMgr = new IXDBSymbolMarginSetMgr(IXApplication.getIntance());
                        ixdbSymbolMarginSetMgr.saveSymbolMarginSet(symbolMarginSet);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_MARGIN_SET_UPDATE);
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 删除品种保证金模板
     */
    public void parseSymbolMarginSetDelete(int cmd, final byte[] body) {
        // Removes the template by id, posts NOTICE_MARGIN_SET_DEL and reloads margins.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoSymbolMarginSet.proto_symbol_margin_set_delete proto_symbol_margin_set_delete =
                            IxProtoSymbolMarginSet.proto_symbol_margin_set_delete.parseFrom(body);
                    if (proto_symbol_margin_set_delete != null) {
                        long id = proto_symbol_margin_set_delete.getId();
                        IXDBSymbolMarginSetMgr ixdbSymbolMarginSetMgr = new IXDBSymbolMarginSetMgr(IXApplication.getIntance());
                        ixdbSymbolMarginSetMgr.deleteSymbolMarginSet(id);
                        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_MARGIN_SET_DEL);
                        IXPositionManager.getInstance().reloadMarginSet();
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 行情延时列表
     */
    public void parseQuoteDelayList(int cmd, final byte[] body) {
        // Quote delays are stored as a list and dispatched through checkCmdQuoteDealList.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoQuoteDelay.proto_quote_delay_list proto_quote_delay_list =
                            IxProtoQuoteDelay.proto_quote_delay_list.parseFrom(body);
                    if (proto_quote_delay_list != null) {
                        List<IxItemQuoteDelay.item_quote_delay> quoteDelayList = proto_quote_delay_list.getQuoteDelayList();
                        IXDBQuoteDelayMgr ixdbQuoteDelayMgr = new IXDBQuoteDelayMgr(IXApplication.getIntance());
                        ixdbQuoteDelayMgr.saveQuoteDelay(quoteDelayList);
                        IxCmdListDispatchManager.getInstance().checkCmdQuoteDealList(proto_quote_delay_list);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 添加行情延时
     */
    public void parseQuoteDelayAdd(int cmd, final byte[] body) {
        // Stores one quote delay item; nothing else is refreshed.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoQuoteDelay.proto_quote_delay_add proto_quote_delay_add =
                            IxProtoQuoteDelay.proto_quote_delay_add.parseFrom(body);
                    if (proto_quote_delay_add != null) {
                        IxItemQuoteDelay.item_quote_delay quoteDelay = proto_quote_delay_add.getQuoteDelay();
                        IXDBQuoteDelayMgr ixdbQuoteDelayMgr = new IXDBQuoteDelayMgr(IXApplication.getIntance());
                        ixdbQuoteDelayMgr.saveQuoteDelay(quoteDelay);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 更新行情延时
     */
    public void parseQuoteDelayUpdate(int cmd, final byte[] body) {
        // Update writes through the same saveQuoteDelay call as add.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoQuoteDelay.proto_quote_delay_update proto_quote_delay_update =
                            IxProtoQuoteDelay.proto_quote_delay_update.parseFrom(body);
                    if (proto_quote_delay_update != null) {
                        IxItemQuoteDelay.item_quote_delay quoteDelay = proto_quote_delay_update.getQuoteDelay();
                        IXDBQuoteDelayMgr ixdbQuoteDelayMgr = new IXDBQuoteDelayMgr(IXApplication.getIntance());
                        ixdbQuoteDelayMgr.saveQuoteDelay(quoteDelay);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 删除行情延时
     */
    public void parseQuoteDelayDelete(int cmd, final byte[] body) {
        // A quote delay is identified by both user id and id, and deleteQuoteDelay takes them in
        // that order: userid first, then id.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoQuoteDelay.proto_quote_delay_delete proto_quote_delay_delete =
                            IxProtoQuoteDelay.proto_quote_delay_delete.parseFrom(body);
                    if (proto_quote_delay_delete != null) {
                        long id = proto_quote_delay_delete.getId();
                        long userid = proto_quote_delay_delete.getUserid();
                        IXDBQuoteDelayMgr ixdbQuoteDelayMgr = new IXDBQuoteDelayMgr(IXApplication.getIntance());
                        ixdbQuoteDelayMgr.deleteQuoteDelay(userid, id);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 用户被踢出通知
     */
    public void parseUserKickOut(int cmd, final byte[] body) {
        // Decodes the kickout message on the pool and runs tickoutLogic on that same pool thread.
        // Any exception, including one from the dialog setup, is caught and printed only when
        // debuggable.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoUser.proto_user_kickout proto_user_kickout = IxProtoUser.proto_user_kickout.parseFrom(body);
                    if (proto_user_kickout != null)
                        tickoutLogic(proto_user_kickout);
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The branch depends on kickoutType first. With 0, only type 7 for the account currently
     * stored in preferences logs the user out. With 1 or 2, the logout runs without checking type
     * or account. Any other value does nothing beyond the log line. Example: kickoutType 0, type
     * 7, account 12 while the stored account is 34 only logs.
     */
    private void tickoutLogic(IxProtoUser.proto_user_kickout proto_user_kickout) {
        if (proto_user_kickout == null) return;
        final int type = proto_user_kickout.getType();
        long accountid = proto_user_kickout.getAccountid();
        long currAccountid = SharedPreferencesUtils.getInstance().getAccountId();
        int kickoutType = proto_user_kickout.getKickoutType();
        IXLog.d("ixtick proto_user_kickout=" + proto_user_kickout);
        if (kickoutType == 0) {
            if (type == 7 && accountid == currAccountid) {
                // The cache is cleared and the TCP connection destroyed before any activity is
                // looked up, so both happen even when no activity is current and no dialog can be
                // shown.
                IXDataManager.getInstance().clearAppCache();
                IXTCPManager.getInstance().destroyConnection();
                final Activity activity = AppActivities.getSingleton().currentActivity();
                // Without a current activity, there is nowhere to show the dialog, and the user is
                // not sent to the login screen.
                if (activity != null) {
                    // The text is read from the current activity's resources on the pool thread,
                    // into a local, so each posted Runnable shows its own kickout's text.
                    final String tips = activity.getResources().getString(R.string.tick_out);
                    // The dialog is built inside runOnUiThread because Android views must be
                    // created on the main thread, while this code runs on a pool thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // setCancelable(false) means the dialog can only be closed through its
                            // button, which finishes all tracked activities and then starts
                            // IxLoginActivity with the captured activity as the Intent context.
                            new CustomDialog.Builder(activity)
                                    .setPositiveButton(activity.getResources().getString(R.string.confirm))
                                    .setTitles(activity.getResources().getString(R.string.tick_out_title))
                                    .setContent(tips)
                                    .setCancelable(false)
                                    .setPositiveButton(activity.getString(R.string.ok), new CustomDialog.OnPositiveListener() {
                                        @Override
                                        public void onPositve() {
                                            AppActivities.finishAllActivities();
                                            Intent intent = new Intent(activity, IxLoginActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    }).show();
                        }
                    });
                }
            } else {
                // Reached for kickoutType 0 when the type is not 7 or the account does not match;
                // nothing is cleared and the connection is kept.
                IXLog.d("tickout proto_user_kickout activity=null  type == typeAppValue=" + (type == 7) + "   accountid == currAccountid=" + (accountid == currAccountid));
            }
        } else {
            // Same teardown and dialog as the type 0 path, with the change_password_tickout text.
            // No type or account check is made here.
            if (kickoutType == 1) {// 修改密码引起的
                IXDataManager.getInstance().clearAppCache();
                IXTCPManager.getInstance().destroyConnection();
                final Activity activity = AppActivities.getSingleton().currentActivity();
                if (activity != null) {
                    final String tips = activity.getResources().getString(R.string.change_password_tickout);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new CustomDialog.Builder(activity)
                                    .setPositiveButton(activity.getResources().getString(R.string.confirm))
                                    .setTitles(activity.getResources().getString(R.string.tick_out_title))
                                    .setContent(tips)
                                    .setCancelable(false)
                                    .setPositiveButton(activity.getString(R.string.ok), new CustomDialog.OnPositiveListener() {
                                        @Override
                                        public void onPositve() {
                                            AppActivities.finishAllActivities();
                                            Intent intent = new Intent(activity, IxLoginActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    }).show();
                        }
                    });
                }
            } else if (kickoutType == 2) {
                // Same teardown and dialog again, with the pin_households text, and likewise
                // without type or account checks.
                IXDataManager.getInstance().clearAppCache();
                IXTCPManager.getInstance().destroyConnection();
                final Activity activity = AppActivities.getSingleton().currentActivity();
                if (activity != null) {
                    final String tips = activity.getResources().getString(R.string.pin_households);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new CustomDialog.Builder(activity)
                                    .setPositiveButton(activity.getResources().getString(R.string.confirm))
                                    .setTitles(activity.getResources().getString(R.string.tick_out_title))
                                    .setContent(tips)
                                    .setCancelable(false)
                                    .setPositiveButton(activity.getString(R.string.ok), new CustomDialog.OnPositiveListener() {
                                        @Override
                                        public void onPositve() {
                                            AppActivities.finishAllActivities();
                                            Intent intent = new Intent(activity, IxLoginActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    }).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * 解析 用户登录后拉取数据
     */
    public void parseUserLoginData(int cmd, final byte[] body) {
        // The first log line is written on the caller's thread; decoding and dispatch of the login
        // data then run on the pool. The whole message goes to checkCmdUserLoginData, which does
        // the rest.
        IXLog.d("fxpp pbtotal  解析");
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IXLog.d("fxpp pbtotal  解析");
                    IxProtoUser.proto_user_login_data_total proto_user_login_data_total =
                            IxProtoUser.proto_user_login_data_total.parseFrom(body);
                    if (proto_user_login_data_total != null) {
                        IXLog.d("logdata fxpp  解析完成pbtotal  " + proto_user_login_data_total);
                        IxCmdListDispatchManager.getInstance().checkCmdUserLoginData(proto_user_login_data_total);
                    }
                } catch (InvalidProtocolBufferException e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 K线修复 添加
     */
    public void parseKlineRepairAdd(int cmd, final byte[] body) {
        // Saves the K-line repair to the database first, then tells IxKlineRepair about it. Any
        // failure in either step is caught, so a failed save also skips the in-memory call.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoKlineRepair.proto_kline_repair_add proto_kline_repair_add =
                            IxProtoKlineRepair.proto_kline_repair_add.parseFrom(body);
                    IXLog.d("klineDB repair proto_kline_repair_add=" + proto_kline_repair_add);
                    IxItemKlineRepair.item_kline_repair klineRepair = proto_kline_repair_add.getKlineRepair();
                    IXDBKlineRepairMgr ixdbKlineRepairMgr = new IXDBKlineRepairMgr(IXApplication.getIntance());
                    ixdbKlineRepairMgr.saveKlineRepair(klineRepair);
                    IxKlineRepair.getIntance().klineRepairAdd(klineRepair);
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 K线修复 修改
     */
    public void parseKlineRepairUpdate(int cmd, final byte[] body) {
        // Update follows the same save-then-klineRepairUpdate order as add.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoKlineRepair.proto_kline_repair_update proto_kline_repair_update =
                            IxProtoKlineRepair.proto_kline_repair_update.parseFrom(body);
                    IXLog.d("klineDB repair proto_kline_repair_update=" + proto_kline_repair_update);
                    IxItemKlineRepair.item_kline_repair klineRepair = proto_kline_repair_update.getKlineRepair();
                    IXDBKlineRepairMgr ixdbKlineRepairMgr = new IXDBKlineRepairMgr(IXApplication.getIntance());
                    ixdbKlineRepairMgr.saveKlineRepair(klineRepair);
                    IxKlineRepair.getIntance().klineRepairUpdate(klineRepair);
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 K线修复 删除
     */
    public void parseKlineRepairDelete(int cmd, final byte[] body) {
        // The row is deleted by id in the database only; IxKlineRepair is not called, unlike the
        // add, update and list paths.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoKlineRepair.proto_kline_repair_delete proto_kline_repair_delete =
                            IxProtoKlineRepair.proto_kline_repair_delete.parseFrom(body);
                    IXLog.d("klineDB repair proto_kline_repair_delete=" + proto_kline_repair_delete);
                    long id = proto_kline_repair_delete.getId();
                    IXDBKlineRepairMgr ixdbKlineRepairMgr = new IXDBKlineRepairMgr(IXApplication.getIntance());
                    ixdbKlineRepairMgr.deleteKlineRepair(id);
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 K线修复 列表
     */
    public void parseKlineRepairList(int cmd, final byte[] body) {
        // Saves the repair list, then hands the same list to IxKlineRepair.klineRepairList.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoKlineRepair.proto_kline_repair_list proto_kline_repair_list =
                            IxProtoKlineRepair.proto_kline_repair_list.parseFrom(body);
                    IXLog.d("klineDB repair proto_kline_repair_list=" + proto_kline_repair_list);
                    List<IxItemKlineRepair.item_kline_repair> klineRepairList = proto_kline_repair_list.getKlineRepairList();
                    IXDBKlineRepairMgr ixdbKlineRepairMgr = new IXDBKlineRepairMgr(IXApplication.getIntance());
                    ixdbKlineRepairMgr.saveKlineRepair(klineRepairList);
                    IxKlineRepair.getIntance().klineRepairList(klineRepairList);
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 结算时间数据List
     */
    public void parseEodTimeList(int cmd, final byte[] body) {
        // Stores end-of-day times and dispatches the list; no notice is posted for the list.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoEodTime.proto_eod_time_list proto_eod_time_list =
                            IxProtoEodTime.proto_eod_time_list.parseFrom(body);
                    List<IxItemEodTime.item_eod_time> eodTimeList = proto_eod_time_list.getEodTimeList();
                    IXLog.d("klineDB repair proto_eod_time_list=" + proto_eod_time_list);
                    IXDBEodTimeMgr ixdbEodTimeMgr = new IXDBEodTimeMgr(IXApplication.getIntance());
                    ixdbEodTimeMgr.saveEodTime(eodTimeList);
                    IxCmdListDispatchManager.getInstance().checkCmdEodTimeList(proto_eod_time_list);
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 结算时间数据更新
     */
    public void parseEodTimeUpdate(int cmd, final byte[] body) {
        // Saves one end-of-day time and posts NOTICE_EOD_TIME_UPDATE.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoEodTime.proto_eod_time_update proto_eod_time_update =
                            IxProtoEodTime.proto_eod_time_update.parseFrom(body);
                    IxItemEodTime.item_eod_time eodTime = proto_eod_time_update.getEodTime();
                    IXLog.d("klineDB repair proto_eod_time_update=" + proto_eod_time_update);
                    IXDBEodTimeMgr ixdbEodTimeMgr = new IXDBEodTimeMgr(IXApplication.getIntance());
                    ixdbEodTimeMgr.saveEodTime(eodTime);
                    IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_EOD_TIME_UPDATE);
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 结算时间数据添加
     */
    public void parseEodTimeAdd(int cmd, final byte[] body) {
        // Add posts the same NOTICE_EOD_TIME_UPDATE as update and delete, so listeners cannot tell
        // the three apart from the notice alone.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoEodTime.proto_eod_time_add proto_eod_time_add =
                            IxProtoEodTime.proto_eod_time_add.parseFrom(body);
                    IxItemEodTime.item_eod_time eodTime = proto_eod_time_add.getEodTime();
                    IXLog.d("klineDB repair proto_eod_time_add=" + proto_eod_time_add);
                    IXDBEodTimeMgr ixdbEodTimeMgr = new IXDBEodTimeMgr(IXApplication.getIntance());
                    ixdbEodTimeMgr.saveEodTime(eodTime);
                    IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_EOD_TIME_UPDATE);
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 结算时间数据删除
     */
    public void parseEodTimeDelete(int cmd, final byte[] body) {
        // Deletes by id and posts NOTICE_EOD_TIME_UPDATE.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoEodTime.proto_eod_time_delete proto_eod_time_delete =
                            IxProtoEodTime.proto_eod_time_delete.parseFrom(body);
                    long id = proto_eod_time_delete.getId();
                    IXLog.d("klineDB repair proto_eod_time_delete=" + proto_eod_time_delete);
                    IXDBEodTimeMgr ixdbEodTimeMgr = new IXDBEodTimeMgr(IXApplication.getIntance());
                    ixdbEodTimeMgr.deleteEodTime(id);
                    IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_EOD_TIME_UPDATE);
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 安全设备列表 CMD_SECURE_DEV_LIST
     */
    public void parseSecureDevList(int cmd, byte[] bytes) {
        // Runs on the caller's thread. Any failure is logged with only its message, under the
        // "secure:" prefix, with no stack trace.
        try {
            IxProtoSecureDev.proto_secure_dev_list proto_secure_dev_list = IxProtoSecureDev.proto_secure_dev_list.parseFrom(bytes);
            List<IxItemSecureDev.item_secure_dev> secureDevList = proto_secure_dev_list.getSecureDevList();
            IXDBSecureDevMgr ixdbSecureDevMgr = new IXDBSecureDevMgr(IXApplication.getIntance());
            ixdbSecureDevMgr.saveSecureDevList(secureDevList);
        } catch (Exception e) {
            IXLog.d("secure:" + e.getMessage());
        }
    }

    /**
     * 安全设备添加 CMD_SECURE_DEV_ADD
     */
    public void parseCmdSecureDevAdd(int cmd, byte[] bytes) {
        // Unlike most item handlers here, add and update call separate methods, addSecureDev and
        // updateSecureDev, so the DB manager is told which operation is meant.
        try {
            IxProtoSecureDev.proto_secure_dev_add proto_secure_dev_add = IxProtoSecureDev.proto_secure_dev_add.parseFrom(bytes);
            IxItemSecureDev.item_secure_dev secureDev = proto_secure_dev_add.getSecureDev();
            IXDBSecureDevMgr ixdbSecureDevMgr = new IXDBSecureDevMgr(IXApplication.getIntance());
            ixdbSecureDevMgr.addSecureDev(secureDev);
        } catch (Exception e) {
            IXLog.d("secure:" + e.getMessage());
        }
    }

    /**
     * 安全设备更新 CMD_SECURE_DEV_UPDATE
     */
    public void parseCmdSecureDevUpdate(int cmd, byte[] bytes) {
        // Update calls updateSecureDev. The whole method is synchronous and swallows any
        // exception.
        try {
            IxProtoSecureDev.proto_secure_dev_update proto_secure_dev_update = IxProtoSecureDev.proto_secure_dev_update.parseFrom(bytes);
            IxItemSecureDev.item_secure_dev secureDev = proto_secure_dev_update.getSecureDev();
            IXDBSecureDevMgr ixdbSecureDevMgr = new IXDBSecureDevMgr(IXApplication.getIntance());
            ixdbSecureDevMgr.updateSecureDev(secureDev);
        } catch (Exception e) {
            IXLog.d("secure:" + e.getMessage());
        }
    }

    /**
     * 安全设备删除 CMD_SECURE_DEV_DELETE
     */
    public void parseCmdSecureDevDel(int cmd, byte[] bytes) {
        // Deletes the secure device by id on the caller's thread.
        try {
            IxProtoSecureDev.proto_secure_dev_delete proto_secure_dev_delete = IxProtoSecureDev.proto_secure_dev_delete.parseFrom(bytes);
            long id = proto_secure_dev_delete.getId();
            IXDBSecureDevMgr ixdbSecureDevMgr = new IXDBSecureDevMgr(IXApplication.getIntance());
            ixdbSecureDevMgr.deleteSecureDevById(id);
        } catch (Exception e) {
            IXLog.d("secure:" + e.getMessage());
        }
    }

    /**
     * 群组品种 添加
     */
    public void parseCmdGroupSymbolAdd(byte[] bytes) {
        // No cmd parameter and no executor: everything runs on the caller's thread. The add
        // message carries a list of group symbols. They are saved in one batch, then the author
        // table, spreads and margins are refreshed in that order, and finally
        // NOTICE_GROUP_SYMBOL_ADD is posted.
        try {
            IxProtoGroupSymbol.proto_group_symbol_add proto_group_symbol_add = IxProtoGroupSymbol.proto_group_symbol_add.parseFrom(bytes);
            List<IxItemGroupSymbol.item_group_symbol> groupSymbolList = proto_group_symbol_add.getGroupSymbolList();
            IXDBNewGroupSymbolMgr ixdbNewGroupSymbolMgr = new IXDBNewGroupSymbolMgr(IXApplication.getIntance());
            ixdbNewGroupSymbolMgr.saveBatchNewGroupSymbol(groupSymbolList);

            // 权限处理 开始
            IXAuthorManager.getInstance().refreshAuthorTable("yxau122ffxpp newSymbol表发生变化的时候parseCmdGroupSymbolAdd");
            IXSpreadManager.getInstance().refreshSpread("GroupSymbolAdd");
            IXPositionManager.getInstance().reloadMarginSet();
            // 权限处理 结束

            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_GROUP_SYMBOL_ADD);
        } catch (Exception e) {
            IXLog.d("group_symbol_add:" + e.getMessage());
        }
    }

    /**
     * 群组品种 更新
     */
    public void parseCmdGroupSymbolUpdate(byte[] bytes) {
        // Update uses the same saveBatchNewGroupSymbol call and the same refresh order as add,
        // differing only in the notice. Its catch reuses the "group_symbol_add:" log prefix.
        try {
            IxProtoGroupSymbol.proto_group_symbol_update proto_group_symbol_update = IxProtoGroupSymbol.proto_group_symbol_update.parseFrom(bytes);
            List<IxItemGroupSymbol.item_group_symbol> groupSymbolList = proto_group_symbol_update.getGroupSymbolList();
            IXDBNewGroupSymbolMgr ixdbNewGroupSymbolMgr = new IXDBNewGroupSymbolMgr(IXApplication.getIntance());
            ixdbNewGroupSymbolMgr.saveBatchNewGroupSymbol(groupSymbolList);

            // 权限处理 开始
            IXAuthorManager.getInstance().refreshAuthorTable("yxau122ffxpp newSymbol表发生变化的时候parseCmdGroupSymbolUpdate");
            IXSpreadManager.getInstance().refreshSpread("GroupSymbolUpdate");
            IXPositionManager.getInstance().reloadMarginSet();
            // 权限处理 结束

            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_GROUP_SYMBOL_UPDATE);
        } catch (Exception e) {
            IXLog.d("group_symbol_add:" + e.getMessage());
        }
    }

    /**
     * 群组品种列表
     */
    public void parseCmdGroupSymbolList(byte[] bytes) {
        // Unlike add and update, the list path dispatches first, then reloads margins and
        // refreshes spreads, and does not refresh the author table. The notice is last.
        try {
            IxProtoGroupSymbol.proto_group_symbol_list proto_group_symbol_list = IxProtoGroupSymbol.proto_group_symbol_list.parseFrom(bytes);
            List<IxItemGroupSymbol.item_group_symbol> groupSymbolList = proto_group_symbol_list.getGroupSymbolList();
            IXDBNewGroupSymbolMgr ixdbNewGroupSymbolMgr = new IXDBNewGroupSymbolMgr(IXApplication.getIntance());
            ixdbNewGroupSymbolMgr.saveBatchNewGroupSymbol(groupSymbolList);

            IxCmdListDispatchManager.getInstance().checkCmdGroupSymbolList(proto_group_symbol_list);
            IXPositionManager.getInstance().reloadMarginSet();
            IXSpreadManager.getInstance().refreshSpread("GroupSymbolList");
            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_GROUP_SYMBOL_LIST_ADD);
        } catch (Exception e) {
            IXLog.d("group_symbol_list:" + e.getMessage());
        }
    }

    /**
     * 群组品种删除
     */
    public void parseCmdGroupSymbolDelete(byte[] bytes) {
        // The delete message carries a list of ids, removed in one call. Then the author table is
        // refreshed, margins reloaded, spreads refreshed and NOTICE_GROUP_SYMBOL_DEL posted.
        try {
            IxProtoGroupSymbol.proto_group_symbol_delete proto_group_symbol_delete = IxProtoGroupSymbol.proto_group_symbol_delete.parseFrom(bytes);
            IXDBNewGroupSymbolMgr ixdbNewGroupSymbolMgr = new IXDBNewGroupSymbolMgr(IXApplication.getIntance());
            ixdbNewGroupSymbolMgr.deleteNewGroupSymbols(proto_group_symbol_delete.getIdsList());

            // 权限处理
            IXAuthorManager.getInstance().refreshAuthorTable("yxau122ffxpp newSymbol表发生变化的时候 parseCmdGroupSymbolDelete");
            IXPositionManager.getInstance().reloadMarginSet();
            IXSpreadManager.getInstance().refreshSpread("GroupSymbolDelete");
            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_GROUP_SYMBOL_DEL);
        } catch (Exception e) {
            IXLog.d("group_symbol_delete:" + e.getMessage());
        }
    }

    /**
     * 群组品种分类增加
     */
    public void parseCmdGroupSymbolCataAdd(byte[] bytes) {
        // Group symbol categories only reload margins and post a notice. There is no author-table
        // or spread refresh, unlike group symbols.
        try {
            IxProtoGroupSymbolCata.proto_group_symbol_cata_add proto_group_symbol_cata_add = IxProtoGroupSymbolCata.proto_group_symbol_cata_add.parseFrom(bytes);
            List<IxItemGroupSymbolCata.item_group_symbol_cata> groupSymbolCataList = proto_group_symbol_cata_add.getGroupSymbolCataList();
            IXDBNewGroupSymbolCataMgr ixdbNewGroupSymbolCataMgr = new IXDBNewGroupSymbolCataMgr(IXApplication.getIntance());
            ixdbNewGroupSymbolCataMgr.saveBatchNewGroupSymbolCata(groupSymbolCataList);
            IXPositionManager.getInstance().reloadMarginSet();
            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_GROUP_SYMBOL_CATA_ADD);
        } catch (Exception e) {
            IXLog.d("group_symbol_cata_add:" + e.getMessage());
        }
    }

    /**
     * 群组品种分类更新
     */
    public void parseCmdGroupSymbolCataUpdate(byte[] bytes) {
        // Same batch save and margin reload as the add path, with the update notice. Its catch
        // logs under the add prefix.
        try {
            IxProtoGroupSymbolCata.proto_group_symbol_cata_update proto_group_symbol_cata_update = IxProtoGroupSymbolCata.proto_group_symbol_cata_update.parseFrom(bytes);
            List<IxItemGroupSymbolCata.item_group_symbol_cata> groupSymbolCataList = proto_group_symbol_cata_update.getGroupSymbolCataList();
            IXDBNewGroupSymbolCataMgr ixdbNewGroupSymbolCataMgr = new IXDBNewGroupSymbolCataMgr(IXApplication.getIntance());
            ixdbNewGroupSymbolCataMgr.saveBatchNewGroupSymbolCata(groupSymbolCataList);
            IXPositionManager.getInstance().reloadMarginSet();
            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_GROUP_SYMBOL_CATA_UPDATE);
        } catch (Exception e) {
            IXLog.d("group_symbol_cata_add:" + e.getMessage());
        }
    }

    /**
     * 群组品种分类 列表
     */
    public void parseCmdGroupSymbolCataList(byte[] bytes) {
        // Stores the category list, reloads margins and posts NOTICE_GROUP_SYMBOL_CATA_LIST_ADD.
        // Unlike the group symbol list, it does not dispatch.
        try {
            IxProtoGroupSymbolCata.proto_group_symbol_cata_list proto_group_symbol_cata_list = IxProtoGroupSymbolCata.proto_group_symbol_cata_list.parseFrom(bytes);
            List<IxItemGroupSymbolCata.item_group_symbol_cata> groupSymbolCataList = proto_group_symbol_cata_list.getGroupSymbolCataList();
            IXDBNewGroupSymbolCataMgr ixdbNewGroupSymbolCataMgr = new IXDBNewGroupSymbolCataMgr(IXApplication.getIntance());
            ixdbNewGroupSymbolCataMgr.saveBatchNewGroupSymbolCata(groupSymbolCataList);
            IXPositionManager.getInstance().reloadMarginSet();
            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_GROUP_SYMBOL_CATA_LIST_ADD);
        } catch (Exception e) {
            IXLog.d("group_symbol_cata_list:" + e.getMessage());
        }
    }

    /**
     * 群组品种分类 删除
     */
    public void parseCmdGroupSymbolCataDelete(byte[] bytes) {
        // Removes every id in the message in one call, reloads margins, then posts the delete
        // notice.
        try {
            IxProtoGroupSymbolCata.proto_group_symbol_cata_delete proto_group_symbol_cata_delete = IxProtoGroupSymbolCata.proto_group_symbol_cata_delete.parseFrom(bytes);
            IXDBNewGroupSymbolCataMgr ixdbNewGroupSymbolCataMgr = new IXDBNewGroupSymbolCataMgr(IXApplication.getIntance());
            ixdbNewGroupSymbolCataMgr.deleteNewGroupSymbolCatas(proto_group_symbol_cata_delete.getIdsList());
            IXPositionManager.getInstance().reloadMarginSet();
            IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_GROUP_SYMBOL_CATA_DEL);
        } catch (Exception e) {
            IXLog.d("group_symbol_cata`_delete:" + e.getMessage());
        }
    }

    /****************************************点差计算*********************************************************/
    /**
     * 解析 lp通道添加
     */
    public void parseCmdLpchannelAdd(final byte[] body) {
        // LP channel changes only touch the database. Unlike LP channel account, channel symbol,
        // account symbol and binding changes, they do not recalculate spreads.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchannel.proto_lpchannel_add proto_lpchannel_add =
                            IxProtoLpchannel.proto_lpchannel_add.parseFrom(body);
                    if (proto_lpchannel_add != null) {
                        IxItemLpchannel.item_lpchannel lpchannel = proto_lpchannel_add.getLpchannel();
                        IXDBLpChannelMgr ixdbLpChannelMgr = new IXDBLpChannelMgr(IXApplication.getIntance());
                        ixdbLpChannelMgr.saveLpChannel(lpchannel);
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp通道更新
     */
    public void parseCmdLpchannelUpdate(final byte[] body) {
        // Update writes through the same saveLpChannel overload as add.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchannel.proto_lpchannel_update proto_lpchannel_update =
                            IxProtoLpchannel.proto_lpchannel_update.parseFrom(body);
                    if (proto_lpchannel_update != null) {
                        IxItemLpchannel.item_lpchannel lpchannel = proto_lpchannel_update.getLpchannel();
                        IXDBLpChannelMgr ixdbLpChannelMgr = new IXDBLpChannelMgr(IXApplication.getIntance());
                        ixdbLpChannelMgr.saveLpChannel(lpchannel);
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp通道删除
     */
    public void parseCmdLpchannelDelete(final byte[] body) {
        // Deletes the channel by id without any refresh.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchannel.proto_lpchannel_delete proto_lpchannel_delete =
                            IxProtoLpchannel.proto_lpchannel_delete.parseFrom(body);
                    if (proto_lpchannel_delete != null) {
                        long id = proto_lpchannel_delete.getId();
                        IXDBLpChannelMgr ixdbLpChannelMgr = new IXDBLpChannelMgr(IXApplication.getIntance());
                        ixdbLpChannelMgr.deleteLpChannel(id);
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp通道列表
     */
    public void parseCmdLpchannelList(final byte[] body) {
        // Stores the channel list but, unlike the other LP list handlers, does not dispatch it.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchannel.proto_lpchannel_list proto_lpchannel_list =
                            IxProtoLpchannel.proto_lpchannel_list.parseFrom(body);
                    if (proto_lpchannel_list != null) {
                        List<IxItemLpchannel.item_lpchannel> lpchannelList = proto_lpchannel_list.getLpchannelList();
                        IXDBLpChannelMgr ixdbLpChannelMgr = new IXDBLpChannelMgr(IXApplication.getIntance());
                        ixdbLpChannelMgr.saveLpChannel(lpchannelList);
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp子账号添加通道
     */
    public void parseCmdLpChannelAccountAdd(final byte[] body) {
        // Saves the LP channel account, then recalculates spreads so prices reflect the new
        // binding.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchacc.proto_lpchacc_add proto_lpchacc_add = IxProtoLpchacc.proto_lpchacc_add.parseFrom(body);
                    IxItemLpchacc.item_lpchacc lpchacc = proto_lpchacc_add.getLpchacc();
                    IXDBLpChannelAccountMgr ixdbLpChannelAccountMgr = new IXDBLpChannelAccountMgr(IXApplication.getIntance());
                    ixdbLpChannelAccountMgr.saveLpChannelAccount(lpchacc);
                    IXSpreadManager.getInstance().refreshSpread("LpChannelAccountAdd 触发的点差重新计算");
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp子账号更新通道
     */
    public void parseCmdLpChannelAccountUpdate(final byte[] body) {
        // Update shares saveLpChannelAccount with add and also triggers a spread recalculation.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchacc.proto_lpchacc_update proto_lpchacc_update = IxProtoLpchacc.proto_lpchacc_update.parseFrom(body);
                    if (proto_lpchacc_update != null) {
                        IxItemLpchacc.item_lpchacc lpchacc = proto_lpchacc_update.getLpchacc();
                        IXDBLpChannelAccountMgr ixdbLpChannelAccountMgr = new IXDBLpChannelAccountMgr(IXApplication.getIntance());
                        ixdbLpChannelAccountMgr.saveLpChannelAccount(lpchacc);
                        IXSpreadManager.getInstance().refreshSpread("LpChannelAccountUpdate 触发的点差重新计算");
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp子账号删除通道
     */
    public void parseCmdLpChannelAccountDelete(final byte[] body) {
        // Deletes by id and recalculates spreads.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchacc.proto_lpchacc_delete proto_lpchacc_delete = IxProtoLpchacc.proto_lpchacc_delete.parseFrom(body);
                    if (proto_lpchacc_delete != null) {
                        long id = proto_lpchacc_delete.getId();
                        IXDBLpChannelAccountMgr ixdbLpChannelAccountMgr = new IXDBLpChannelAccountMgr(IXApplication.getIntance());
                        ixdbLpChannelAccountMgr.deleteLpChannelAccount(id);
                        IXSpreadManager.getInstance().refreshSpread("LpChannelAccountDelete 触发的点差重新计算");
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp子账号通道列表
     */
    public void parseCmdLpChannelAccountList(final byte[] body) {
        // The list is saved and dispatched. No spread refresh is made here, in contrast to the
        // single-item handlers.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchacc.proto_lpchacc_list proto_lpchacc_list = IxProtoLpchacc.proto_lpchacc_list.parseFrom(body);
                    if (proto_lpchacc_list != null) {
                        List<IxItemLpchacc.item_lpchacc> lpchaccList = proto_lpchacc_list.getLpchaccList();
                        IXDBLpChannelAccountMgr ixdbLpChannelAccountMgr = new IXDBLpChannelAccountMgr(IXApplication.getIntance());
                        ixdbLpChannelAccountMgr.saveLpChannelAccount(lpchaccList);
                        IxCmdListDispatchManager.getInstance().checkCmdLpChannelAccountList(proto_lpchacc_list);
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp通道添加品种
     */
    public void parseCmdLpChannelSymbolAdd(final byte[] body) {
        // Saves the channel symbol, then recalculates spreads.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchannelSymbol.proto_lpchannel_symbol_add proto_lpchannel_symbol_add = IxProtoLpchannelSymbol.proto_lpchannel_symbol_add.parseFrom(body);
                    if (proto_lpchannel_symbol_add != null) {
                        IxItemLpchannelSymbol.item_lpchannel_symbol lpchannelSymbol = proto_lpchannel_symbol_add.getLpchannelSymbol();
                        IXDBLpChannelSymbolMgr ixdbLpChannelSymbolMgr = new IXDBLpChannelSymbolMgr(IXApplication.getIntance());
                        ixdbLpChannelSymbolMgr.saveLpChannelSymbol(lpchannelSymbol);
                        IXSpreadManager.getInstance().refreshSpread("LpChannelSymbolAdd 触发的点差重新计算");
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp通道更新品种
     */
    public void parseCmdLpChannelSymbolUpdate(final byte[] body) {
        // Update uses the same save call as add, followed by a spread refresh.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchannelSymbol.proto_lpchannel_symbol_update proto_lpchannel_symbol_update = IxProtoLpchannelSymbol.proto_lpchannel_symbol_update.parseFrom(body);
                    if (proto_lpchannel_symbol_update != null) {
                        IxItemLpchannelSymbol.item_lpchannel_symbol lpchannelSymbol = proto_lpchannel_symbol_update.getLpchannelSymbol();
                        IXDBLpChannelSymbolMgr ixdbLpChannelSymbolMgr = new IXDBLpChannelSymbolMgr(IXApplication.getIntance());
                        ixdbLpChannelSymbolMgr.saveLpChannelSymbol(lpchannelSymbol);
                        IXSpreadManager.getInstance().refreshSpread("LpChannelSymbolUpdate 触发的点差重新计算");
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp通道删除品种
     */
    public void parseCmdLpChannelSymbolDelete(final byte[] body) {
        // Deletes the channel symbol by id and recalculates spreads.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchannelSymbol.proto_lpchannel_symbol_delete proto_lpchannel_symbol_delete = IxProtoLpchannelSymbol.proto_lpchannel_symbol_delete.parseFrom(body);
                    if (proto_lpchannel_symbol_delete != null) {
                        long id = proto_lpchannel_symbol_delete.getId();
                        IXDBLpChannelSymbolMgr ixdbLpChannelSymbolMgr = new IXDBLpChannelSymbolMgr(IXApplication.getIntance());
                        ixdbLpChannelSymbolMgr.deleteLpChannelSymbol(id);
                        IXSpreadManager.getInstance().refreshSpread("LpChannelSymbolDelete 触发的点差重新计算");
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp通道品种列表
     */
    public void parseCmdLpChannelSymbolList(final byte[] body) {
        // Stores the channel symbol list and dispatches it without refreshing spreads.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchannelSymbol.proto_lpchannel_symbol_list proto_lpchannel_symbol_list = IxProtoLpchannelSymbol.proto_lpchannel_symbol_list.parseFrom(body);
                    if (proto_lpchannel_symbol_list != null) {
                        List<IxItemLpchannelSymbol.item_lpchannel_symbol> lpchannelSymbolList = proto_lpchannel_symbol_list.getLpchannelSymbolList();
                        IXDBLpChannelSymbolMgr ixdbLpChannelSymbolMgr = new IXDBLpChannelSymbolMgr(IXApplication.getIntance());
                        ixdbLpChannelSymbolMgr.saveLpChannelSymbol(lpchannelSymbolList);
                        IxCmdListDispatchManager.getInstance().checkCmdLpChannelSymbolList(proto_lpchannel_symbol_list);
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 解析 lp帐号品种添加通道
     */
    public void parseCmdLpChannelAccountSymbolAdd(final byte[] body) {
        // Saves the account symbol entry and recalculates spreads.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchaccSymbol.proto_lpchacc_symbol_add proto_lpchacc_symbol_add = IxProtoLpchaccSymbol.proto_lpchacc_symbol_add.parseFrom(body);
                    if (proto_lpchacc_symbol_add != null) {
                        IxItemLpchaccSymbol.item_lpchacc_symbol lpchaccSymbol = proto_lpchacc_symbol_add.getLpchaccSymbol();
                        IXDBLpChannelAccountSymbolMgr ixdbLpChannelAccountSymbolMgr = new IXDBLpChannelAccountSymbolMgr(IXApplication.getIntance());
                        ixdbLpChannelAccountSymbolMgr.saveLpChannelAccountSymbol(lpchaccSymbol);
                        IXSpreadManager.getInstance().refreshSpread("LpChannelAccountSymbolAdd 触发的点差重新计算");
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp帐号品种更新通道
     */
    public void parseCmdLpChannelAccountSymbolUpdate(final byte[] body) {
        // Same save call as add, then a spread refresh.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchaccSymbol.proto_lpchacc_symbol_update proto_lpchacc_symbol_update = IxProtoLpchaccSymbol.proto_lpchacc_symbol_update.parseFrom(body);
                    if (proto_lpchacc_symbol_update != null) {
                        IxItemLpchaccSymbol.item_lpchacc_symbol lpchaccSymbol = proto_lpchacc_symbol_update.getLpchaccSymbol();
                        IXDBLpChannelAccountSymbolMgr ixdbLpChannelAccountSymbolMgr = new IXDBLpChannelAccountSymbolMgr(IXApplication.getIntance());
                        ixdbLpChannelAccountSymbolMgr.saveLpChannelAccountSymbol(lpchaccSymbol);
                        IXSpreadManager.getInstance().refreshSpread("LpChannelAccountSymbolUpdate 触发的点差重新计算");
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp帐号品种删除通道
     */
    public void parseCmdLpChannelAccountSymbolDelete(final byte[] body) {
        // Deletes the account symbol entry by id, then recalculates spreads.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchaccSymbol.proto_lpchacc_symbol_delete proto_lpchacc_symbol_delete = IxProtoLpchaccSymbol.proto_lpchacc_symbol_delete.parseFrom(body);
                    if (proto_lpchacc_symbol_delete != null) {
                        long id = proto_lpchacc_symbol_delete.getId();
                        IXDBLpChannelAccountSymbolMgr ixdbLpChannelAccountSymbolMgr = new IXDBLpChannelAccountSymbolMgr(IXApplication.getIntance());
                        ixdbLpChannelAccountSymbolMgr.deleteLpChannelAccountSymbol(id);
                        IXSpreadManager.getInstance().refreshSpread("LpChannelAccountSymbolDelete 触发的点差重新计算");
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp帐号品种通道列表
     */
    public void parseCmdLpChannelAccountSymbolList(final byte[] body) {
        // Stores the account symbol list and dispatches it; spreads are not refreshed here.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpchaccSymbol.proto_lpchacc_symbol_list proto_lpchacc_symbol_list = IxProtoLpchaccSymbol.proto_lpchacc_symbol_list.parseFrom(body);
                    if (proto_lpchacc_symbol_list != null) {
                        List<IxItemLpchaccSymbol.item_lpchacc_symbol> lpchaccSymbolList = proto_lpchacc_symbol_list.getLpchaccSymbolList();
                        IXDBLpChannelAccountSymbolMgr ixdbLpChannelAccountSymbolMgr = new IXDBLpChannelAccountSymbolMgr(IXApplication.getIntance());
                        ixdbLpChannelAccountSymbolMgr.saveLpChannelAccountSymbol(lpchaccSymbolList);
                        IxCmdListDispatchManager.getInstance().checkCmdLpChannelAccountSymbolList(proto_lpchacc_symbol_list);
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp-ib绑定添加
     */
    public void parseLpIbBindAdd(final byte[] body) {
        // Saves the binding and recalculates spreads.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpibBind.proto_lpib_bind_add proto_lpib_bind_add = IxProtoLpibBind.proto_lpib_bind_add.parseFrom(body);
                    if (proto_lpib_bind_add != null) {
                        IxItemLpibBind.item_lpib_bind lpibBind = proto_lpib_bind_add.getLpibBind();
                        IXDBLpIbBindMgr ixdbLpIbBindMgr = new IXDBLpIbBindMgr(IXApplication.getIntance());
                        ixdbLpIbBindMgr.saveLpIbBind(lpibBind);
                        IXSpreadManager.getInstance().refreshSpread("LpIbBindAdd 触发的点差重新计算");
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp-ib绑定更新
     */
    public void parseLpIbBindUpdate(final byte[] body) {
        // Update goes through saveLpIbBind like add, then refreshes spreads.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpibBind.proto_lpib_bind_update proto_lpib_bind_update = IxProtoLpibBind.proto_lpib_bind_update.parseFrom(body);
                    if (proto_lpib_bind_update != null) {
                        IxItemLpibBind.item_lpib_bind lpibBind = proto_lpib_bind_update.getLpibBind();
                        IXDBLpIbBindMgr ixdbLpIbBindMgr = new IXDBLpIbBindMgr(IXApplication.getIntance());
                        ixdbLpIbBindMgr.saveLpIbBind(lpibBind);
                        IXSpreadManager.getInstance().refreshSpread("LpIbBindUpdate 触发的点差重新计算");
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp-ib绑定删除
     */
    public void parseLpIbBindDelete(final byte[] body) {
        // Removes the binding by id and recalculates spreads.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpibBind.proto_lpib_bind_delete proto_lpib_bind_delete = IxProtoLpibBind.proto_lpib_bind_delete.parseFrom(body);
                    if (proto_lpib_bind_delete != null) {
                        long id = proto_lpib_bind_delete.getId();
                        IXDBLpIbBindMgr ixdbLpIbBindMgr = new IXDBLpIbBindMgr(IXApplication.getIntance());
                        ixdbLpIbBindMgr.deleteLpIbBind(id);
                        IXSpreadManager.getInstance().refreshSpread("LpIbBindDelete 触发的点差重新计算");
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析 lp-ib绑定列表
     */
    public void parseLpIbBindList(final byte[] body) {
        // Stores the binding list and hands the message to checkCmdLpIbBindList; no spread refresh
        // follows.
        ExecutorManager.getInstance().thread_pool_executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IxProtoLpibBind.proto_lpib_bind_list proto_lpib_bind_list = IxProtoLpibBind.proto_lpib_bind_list.parseFrom(body);
                    if (proto_lpib_bind_list != null) {
                        List<IxItemLpibBind.item_lpib_bind> lpibBindList = proto_lpib_bind_list.getLpibBindList();
                        IXDBLpIbBindMgr ixdbLpIbBindMgr = new IXDBLpIbBindMgr(IXApplication.getIntance());
                        ixdbLpIbBindMgr.saveLpIbBind(lpibBindList);
                        IxCmdListDispatchManager.getInstance().checkCmdLpIbBindList(proto_lpib_bind_list);
                    }
                } catch (Exception e) {
                    if (IXLog.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


}
