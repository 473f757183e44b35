import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/**
 * The local database's schema: run at build time with greendao-generator on the class path,
 * it writes the entities (ix.db.bean) and DAOs (ix.db.bean.dao) into the folder given as args[0].
 */
public class IXDBSchema {

    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(1, "ix.db.bean");
        schema.setDefaultJavaPackageDao("ix.db.bean.dao");
        new DaoGenerator().generateAll(schema, args[0]);
    }
}
