import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Index;
import org.greenrobot.greendao.generator.Property;
import org.greenrobot.greendao.generator.Schema;

/**
 * The local database's schema: run at build time with greendao-generator on the class path,
 * it writes the entities (ix.db.bean) and DAOs (ix.db.bean.dao) into the folder given as args[0].
 * Column names follow greenDAO's rule (accountGroupid -> ACCOUNT_GROUPID), as the managers' raw SQL
 * expects them.
 */
public class IXDBSchema {

    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(1, "ix.db.bean");
        schema.setDefaultJavaPackageDao("ix.db.bean.dao");

        table(schema, "Account", "accountId", "long userId", "int etype", "long uuid", "String accountNo",
                "long uutime", "long accountGroupid", "int enable", "double balance", "double credit",
                "double equity", "double freeMargin", "long lastDealid", "long activeTime", "double volumes",
                "int positions", "String companyToken", "int clientType", "long mt4Accid", "int status",
                "long refAccid", "long lpUserid");
        table(schema, "AccountGroup", "accountGroupId", "long companyid", "int type", "String currency",
                "int status", "int enable", "int clientType", "int defaultType", "int options",
                "long marginCallLevel", "long stopOutLevel");
        table(schema, "Company", "companyId", "int status");
        table(schema, "Symbol", "symbolId", "String name", "long symbolCataid", "int digits", "int volDigits",
                "String baseCurrency", "String profitCurrency", "String marginCurrency", "int status",
                "int enable", "int sequence");
        table(schema, "SymbolCata", "symbolCataId", "int marketid");
        table(schema, "GroupSymbol", "groupSymbolId", "long groupId", "long symbolId", "int noDisplay",
                "int commission");
        table(schema, "GroupSymbolCata", "groupSymbolCataId", "long groupId", "long symbolCataid",
                "int commission", "int commissionType");
        table(schema, "SymbolHot", "symbolHotId", "long uutime", "long companyid", "long uuid", "long symbolId",
                "int status");
        table(schema, "SymbolLabel", "symbolLabelId", "long uutime", "int colour", "int status",
                "String symbolName", "long symbolId", "long uuid");
        table(schema, "Language", "languageId", "String code", "String language", "String content");
        table(schema, "QuoteDelay", "quoteDelayId", "long userid");
        table(schema, "SymbolMarginSet", "symbolMarginSetId", "long symbolId", "double percent");
        // Tables the trade server keeps up to date that no reader looks into yet: the server id only.
        for (String name : new String[]{"HolidayCata", "Holiday", "ScheduleCata", "Schedule", "SymbolSub",
                "ScheduleMargin", "HolidayMargin", "AccountGroupSymbolCata", "KlineRepair",
                "EodTime", "SecureDev", "LpChannel", "LpChannelAccount", "LpChannelSymbol",
                "LpChannelAccountSymbol", "LpIbBind"}) {
            table(schema, name, Character.toLowerCase(name.charAt(0)) + name.substring(1) + "Id");
        }

        // K-line bars, written with INSERT OR REPLACE: a bar is one (symbol, type, time).
        Entity kline = table(schema, "SymbolKLine", null, "long symbolId", "int nOpen", "int nHigh", "int nLow",
                "int nClose", "long nVolume", "long nAmount", "long long1970Time", "long long1970Munite",
                "long lastTimeMunite", "int nNow", "Integer nAvergePrice", "Float position", "Integer digit",
                "Integer kLineType", "String n1970Time");
        Index bar = new Index();
        for (String name : new String[]{"symbolId", "kLineType", "long1970Time"}) {
            for (Property property : kline.getProperties()) {
                if (property.getPropertyName().equals(name)) {
                    bar.addProperty(property);
                }
            }
        }
        kline.addIndex(bar.makeUnique());

        new DaoGenerator().generateAll(schema, args[0]);
    }

    /**
     * One entity: its Long key (null for an autoincrement id), then "type name" columns. Primitive
     * types are NOT NULL; Integer, Float and String may be null.
     */
    private static Entity table(Schema schema, String name, String key, String... columns) {
        Entity entity = schema.addEntity(name);
        if (key == null) {
            entity.addIdProperty().autoincrement();
        } else {
            entity.addLongProperty(key).primaryKey();
        }
        for (String column : columns) {
            String[] typeAndName = column.split(" ");
            String type = typeAndName[0];
            String property = typeAndName[1];
            if (type.equals("long")) {
                entity.addLongProperty(property).notNull();
            } else if (type.equals("int")) {
                entity.addIntProperty(property).notNull();
            } else if (type.equals("double")) {
                entity.addDoubleProperty(property).notNull();
            } else if (type.equals("Integer")) {
                entity.addIntProperty(property);
            } else if (type.equals("Float")) {
                entity.addFloatProperty(property);
            } else {
                entity.addStringProperty(property);
            }
        }
        return entity;
    }
}
