package cn.cc.cisp.util.jndi;

import cn.cc.cisp.config.ApplicationOptions;
import cn.cc.cisp.core.jdbc.CispDS;
import cn.cc.cisp.util.StringUtils;
import cn.cc.cisp.util.common.CastorUtil;
import cn.cc.cisp.util.common.ServerDetector;
import cn.cc.cisp.util.common.ServerRuntime;
import cn.cc.cisp.util.exception.ConfigException;
import cn.cc.cisp.util.exception.JndiNameException;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/*
 *  功能： JNDI、数据源配置库装载和管理工具；
 *  装载：配置文件在应用程序配置目录下。
 */

public class JndiUtil {

    private final static String DEFAULT_DS = CispDS.DEFAULT.getConfigName();
    
    // 成功装载
    private static boolean loaded = false;

    // 注册中心映射文件名及路径
    private static String mappingfile = "/cn/cc/cisp/util/jndi/ejb_repository_mapping.xml";

    // 注册中心数据文件名前缀
    private static String datafile_header = "ejb-repository";

    // 数据源注册中心映射文件名及路径
    private static String datasource_mappingfile = "/cn/cc/cisp/util/jndi/datasource_repository_mapping.xml";

    // 数据源注册中心数据文件名前缀
    private static String datasource_datafile = "datasource-repository";

    // 调试日志输出
    private static Logger log = Logger.getLogger(JndiUtil.class);

    // EJB配置列表
    private static Hashtable<String, EjbItem> ejbs = new Hashtable<String, EjbItem>();

    // 数据源配置
    private static Hashtable<String, DsDetail> ds = new Hashtable<String, DsDetail>();

    static {
        loadRepository();
    }

    /**
     * 根据预设的路径装载JNDI配置信息
     * 
     * @throws ConfigException
     */
    public static synchronized void loadRepository() throws ConfigException {
        if (loaded)
            return;
        FilenameFilter appFilter = new FilenameFilter() {

            public boolean accept(File dir, String name) {
                if (name.startsWith(datafile_header) && name.endsWith(".xml")) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        String appDir = ApplicationOptions.getAppConfigDir().getAbsolutePath();
        if (!appDir.endsWith(File.separator)) {
            appDir = appDir + File.separator;
        }
        log.info("使用应用程序配置文件路径："+appDir);
        File fl = new File(appDir);
        String[] fls = fl.list(appFilter);
        ejbs.clear();
        EjbItem defItem = null;
        for (int i = 0; i < fls.length; i++) {
            log.info("装载EJB的注册文件:" + appDir + fls[i]);
            try {
                EjbRepository root = (EjbRepository) CastorUtil.unmarshal(
                        mappingfile, appDir + fls[i]);
                EjbGroup gp;
                for (Iterator it = root.getList().iterator(); it.hasNext();) {
                    gp = (EjbGroup) it.next();
                    if (ServerDetector.isWebLogic()) {
                        if (ServerRuntime.LOCAL_T3_PATH_PATTERN.equalsIgnoreCase(gp.getProviderURL())) {
                            gp.setProviderURL(ServerRuntime.getRuntime().getLocalT3Path());
                            log.info("已替换EJB远程服务路径：t3://127.0.0.1:port --> " + gp.getProviderURL());
                        }
                    }
                    EjbDetail dt;
                    for (Iterator jt = gp.getEjbs().iterator(); jt.hasNext();) {
                        dt = (EjbDetail) jt.next();
                        EjbItem ei = new EjbItem(gp.getFactory(), gp.getProviderURL(),
                                gp.getUserName(), gp.getPassword(), dt.getName(),
                                dt.getJndiName(), dt.getJndiLocalName());
                        if (defItem == null) {
                            defItem = ei;
                        }
                        ejbs.put(dt.getName(), ei);
                    }
                    dt = null;
                    gp = null;
                }
                root = null;
            }
            catch (ConfigException e) {
                log.error("装载Jndi配置错误。 MappingFile：" + mappingfile + " DataFile:"
                        + appDir + fls[i], e);
                throw e;
            }
        }
        log.info("装载JNDI（EJB）的注册文件---完成");

        if (defItem != null) {
            RepositoryProcessor ejbProcessor = new RepositoryProcessor();
            ejbProcessor.scanRepository();
            Hashtable<String, EjbItem> items = ejbProcessor.getEjbItems();
            for (String ejbName : items.keySet()) {
                EjbItem item = items.get(ejbName);
                if (ejbs.containsKey(ejbName)) {
                    EjbItem defaultItem = ejbs.get(ejbName);
                    ejbs.put(ejbName, new EjbItem(defaultItem.getFactory(), defaultItem
                            .getProviderURL(), defaultItem.getUserName(), defaultItem
                            .getPassword(), ejbName, item.getJndiName(), defaultItem
                            .getJndiLocalName()));
                } else {
                    ejbs.put(ejbName, new EjbItem(defItem.getFactory(), defItem
                            .getProviderURL(), defItem.getUserName(), defItem.getPassword(),
                            ejbName, item.getJndiName(), item.getJndiLocalName()));
                }
            }
            items = null;
            ejbProcessor = null;
        }

        log.info("开始装载JNDI（datasource）的注册文件...");
        String[] dsFls = fl.list(new FilenameFilter() {

            public boolean accept(File dir, String name) {
                if (name.startsWith(datasource_datafile) && name.endsWith(".xml")) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        ds.clear();
        for (int i = 0; i < dsFls.length; i++) {
            log.info("装载Datasource注册文件:" + appDir + dsFls[i]);
            try {
                DsRepository root = (DsRepository) CastorUtil.unmarshal(
                        datasource_mappingfile, appDir + dsFls[i]);
                DsDetail dt;
                for (Iterator jt = root.getList().iterator(); jt.hasNext();) {
                    dt = (DsDetail) jt.next();
                    ds.put(dt.getName(), dt);
                }
                root = null;
            }
            catch (ConfigException e) {
                log.error("装载Jndi配置错误。 MappingFile：" + datasource_mappingfile
                        + " DataFile:" + appDir + dsFls[i], e);
                throw e;
            }
        }
        log.info("装载JNDI（datasource）的注册文件---完成");
        loaded = true;
    }

    /**
     * 应用程序查找EJB远程对象
     * 
     * @param ejbname EJB的别名
     * @throws JndiNameException
     */
    @SuppressWarnings("unchecked")
    public static <X> X getJndiObject(String ejbname) throws JndiNameException {
        if (!loaded) {
            try {
                loadRepository();
            }
            catch (ConfigException e) {
                throw new JndiNameException(e, "SYS.CONFIGER_FILE_ERROR");
            }
        }
        EjbItem ei = ejbs.get(ejbname);
        if (ei == null) {
            log.error("Jndi名未配置，Jndi名为：" + ejbname);
            throw new JndiNameException("SYS.JNDI_NOT_REGISTER");
        }
        Object oj ;
        InitialContext ctx = null;
        Properties props = new Properties();

        props.setProperty(Context.INITIAL_CONTEXT_FACTORY, ei.getFactory());

        props.setProperty(Context.PROVIDER_URL, ei.getProviderURL());
        if (StringUtils.hasText(ei.getUserName())) {
            props.setProperty(Context.SECURITY_PRINCIPAL, ei.getUserName());
            props.setProperty(Context.SECURITY_CREDENTIALS, ei.getPassword());
        }

        try {
            ctx = new InitialContext(props);
            oj = ctx.lookup(ei.getJndiName());
            return (X) oj;
        }
        catch (NamingException e) {
            log.error("取Jndi对象错误，Jndi名为：" + ejbname + "; JNDI绑定:"
                    + ei.getJndiName() + " 错误信息：" + e.getMessage(), e);
            throw new JndiNameException(e, "SYS.JNDI_LOOKUP_ERROR");
        }
        finally {
            if (ctx != null)
                try {
                    ctx.close();
                } catch (NamingException e) {}
            ctx = null;
            ei = null;
        }
    }

    public static Object getLocalObjectByName(String ejbname) throws JndiNameException {
        if (!loaded) {
            loadRepository();
        }
        EjbItem ei = ejbs.get(ejbname);
        if (ei == null) {
            log.error("Jndi名未配置，Jndi名为：" + ejbname);
            throw new JndiNameException("SYS.JNDI_NOT_REGISTER");
        }
        Object oj ;
        InitialContext ctx = null;
        String jndiName = "";
        try {
            ctx = new InitialContext();
            jndiName = ei.getJndiLocalName();
            oj = ctx.lookup(jndiName);
            return oj;
        }
        catch (NamingException e) {
            log.error("取本地Jndi对象错误，Jndi名为：" + ejbname + "; JNDI绑定:"
                    + jndiName + " 错误信息：" + e.getMessage(), e);
            throw new JndiNameException(e, "SYS.JNDI_LOOKUP_ERROR");
        }
        finally {
            if (ctx != null)
                try {
                    ctx.close();
                } catch (NamingException e) {}
            ctx = null;
            ei = null;
        }
    }

    /**
     * 通过ejbname取JNDI对象；提供者地址为本机时使用本地JNDI名查找，否则远程查找
     * 
     * @param ejbname EJB别名
     * @throws JndiNameException
     */
    @SuppressWarnings("unchecked")
    public static Object getObject(String ejbname) throws JndiNameException {
        if (!loaded) {
            loadRepository();
        }

        EjbItem ei = ejbs.get(ejbname);
        if (ei == null) {
            log.error("Jndi名未配置，Jndi名为：" + ejbname);
            throw new JndiNameException("SYS.JNDI_NOT_REGISTER");
        }

        Object oj;
        InitialContext ctx = null;
        String jndiName = "";

        Properties props = new Properties();
        props.setProperty(Context.INITIAL_CONTEXT_FACTORY, ei.getFactory());
        props.setProperty(Context.PROVIDER_URL, ei.getProviderURL());
        if (StringUtils.hasText(ei.getUserName())) {
            props.setProperty(Context.SECURITY_PRINCIPAL, ei.getUserName());
            props.setProperty(Context.SECURITY_CREDENTIALS, ei.getPassword());
        }

        try {
            String pUrl = ei.getProviderURL().toUpperCase();
            if (pUrl.indexOf("127.0.0.1") >= 0 || pUrl.indexOf("LOCALHOST") >= 0) {
                // JNDI为本地链接
                ctx = new InitialContext();
                jndiName = ei.getJndiLocalName();
            } else {
                ctx = new InitialContext(props);
                jndiName = ei.getJndiName();
            }

            if (jndiName == null || jndiName.equals("")) {
                jndiName = ei.getJndiName();
            }
            oj = ctx.lookup(jndiName);
            return oj;
        }
        catch (NamingException e) {
            log.error("取Jndi对象错误，Jndi名为：" + ejbname + "; JNDI绑定:" + jndiName
                    + " 错误信息：" + e.getMessage(), e);
            throw new JndiNameException(e, "SYS.JNDI_LOOKUP_ERROR");
        }
        finally {
            if (ctx != null)
                try {
                    ctx.close();
                } catch (NamingException e) {}
            ctx = null;
            ei = null;
            oj = null;
        }
    }

    public static Object getLocalObjectByJndi(String jndiName) throws JndiNameException {
        // 返回本地JNDI绑定对象
        InitialContext ic = null;

        try {
            ic = new InitialContext();
            Object oj = ic.lookup(jndiName);
            return oj;
        }
        catch (Exception e) {
            log.error("查找本地JNDI对象错误。错误信息：" + e.getMessage(), e);
            throw new JndiNameException(e, "SYS.JNDI_LOOKUP_ERROR");
        }
        finally {
            if (ic != null)
                try {
                    ic.close();
                } catch (NamingException e) {}
            ic = null;
        }
    }

    public static TransactionManager getTransactionManager() throws JndiNameException {
        try {
            Object oj = getLocalObjectByName("TransactionManager");
            return (TransactionManager) oj;
        }
        catch (Exception e) {
            try {
                Object oj = getLocalObjectByJndi("javax.transaction.TransactionManager");
                return (TransactionManager) oj;
            }
            catch (Exception e1) {
                log.error("查找TransactionManager对象错误。错误信息：" + e1.getMessage(), e1);
                throw new JndiNameException(e1, "SYS.JNDI_LOOKUP_ERROR");
            }
        }
    }

    public static UserTransaction getUserTransaction() throws JndiNameException {
        try {
            Object oj = getLocalObjectByName("UserTransaction");
            return (UserTransaction) oj;
        }
        catch (Exception e) {
            try {
                Object oj = getLocalObjectByJndi("javax.transaction.UserTransaction");
                return (UserTransaction) oj;
            }
            catch (Exception e1) {
                log.error("查找 UserTransaction 对象错误。错误信息：" + e1.getMessage(), e1);
                throw new JndiNameException(e1, "SYS.JNDI_LOOKUP_ERROR");
            }
        }
    }

    public static DataSource getDatasource(String dsName) throws JndiNameException {
        if (!loaded) {
            loadRepository();
        }

        DsDetail dz = ds.get(dsName);
        if (dz == null) {
            log.error("数据源未配置: " + dsName);
            throw new JndiNameException("SYS.JNDI_LOOKUP_ERROR");
        }

        DataSource dsc = null;
        InitialContext ctx = null;

        try {
            if (dz.getFactory() == null || dz.getProviderURL() == null) {
                if (log.isDebugEnabled()) {
                    log.debug("取到本地数据源" + dz.getDsname());
                }
                dsc = (DataSource) getLocalObjectByJndi(dz.getDsname());
            } else {

                if (log.isDebugEnabled()) {
                    log.debug("取到远程" + dz.getProviderURL() + "数据源" + dz.getDsname());
                }
                Properties props = new Properties();

                props.setProperty(Context.INITIAL_CONTEXT_FACTORY, dz.getFactory());
                props.setProperty(Context.PROVIDER_URL, dz.getProviderURL());
                if (StringUtils.hasText(dz.getUserName())) {
                    props.setProperty(Context.SECURITY_PRINCIPAL, dz.getUserName());
                    props.setProperty(Context.SECURITY_CREDENTIALS, dz.getPassword());

                }
                ctx = new InitialContext(props);
                Object oj = ctx.lookup(dz.getDsname());
                dsc = (DataSource) oj;
            }

        } catch (CommunicationException e) {
            log.error("不能建立通信，" + dz.getDsname());
            throw new JndiNameException(e, "服务不可访问"); 
        }
        catch (Exception e) {
            log.error("数据源的JNDI未找到: " + dz.getDsname());
            throw new JndiNameException(e, "取数据源失败"); 
        } finally {
            if (ctx != null)
                try {
                    ctx.close();
                } catch (NamingException e) {}
            ctx = null;
            dz = null;
        }
        return dsc;
    }
    
    public static DataSource getDatasource() throws JndiNameException {
        return getDatasource(DEFAULT_DS); 
    }
    
    private static class RepositoryProcessor {

        private Hashtable<String, EjbItem> ejbItems = new Hashtable<String, EjbItem>();
        private List<String> ejbMoudles = new ArrayList<String>();
        private String appHomeName;

        private File appConfigFile;

        public Hashtable<String, EjbItem> getEjbItems() {
            return ejbItems;
        }

        public RepositoryProcessor() {
            File appHome = ApplicationOptions.getAppHome();
            if (appHome.exists() && appHome.isDirectory()) {
                appHomeName = appHome.getName();
                appHomeName = appHomeName.replaceAll(".ear", "");
                appConfigFile = new File(appHome, "/META-INF/application.xml");
            }
        }

        /**
         * 解析application.xml，读取EJB模块路径。
         * 
         * @throws Exception
         */
        private void parseAppConfig() throws Exception {
            InputStream ins = null;
            try {
                ins = new FileInputStream(appConfigFile);
                SAXReader reader = new SAXReader();
                Document doc;
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                doc = reader.read(ins);
                for (Iterator i = doc.getRootElement().elements("module").iterator(); i.hasNext();) {
                    Element element = (Element) i.next();
                    Element ejb = element.element("ejb");
                    if (ejb != null) {
                        ejbMoudles.add(ejb.getTextTrim());
                    }
                }
            } finally {
                if (ins != null)
                    try {
                        ins.close();
                    } catch (IOException e) {}
                ins = null;
            }
        }

        public void scanRepository() {
            try {
                File appHome = ApplicationOptions.getAppHome();
                if (!appHome.exists() || !appHome.isDirectory()) {
                    return;
                }

                parseAppConfig();
                File[] repositoryFiles = appHome.listFiles(new FileFilter() {

                    public boolean accept(File file) {
                        if (ejbMoudles.contains(file.getName())) {
                            return true;
                        }
                        return false;
                    }
                });
                for (File f : repositoryFiles) {
                    if (f.isFile()) {
                        try {
                            // 解析 JAR包
                            JarFile jarFile = new JarFile(f);
                            scanJar(jarFile);
                        }
                        catch (IOException e) {}
                    } else {
                        if (f.isDirectory()) {
                            // 解析文件夹
                            scanFolder(f.getPath(), f);
                        }
                    }
                }
            }
            catch (Exception e) {
                throw new RuntimeException("扫描EJB配置出错", e);
            }
        }

        private void scanJar(JarFile jar) {
            for (Enumeration e = jar.entries(); e.hasMoreElements();) {
                JarEntry jarEntry = (JarEntry) e.nextElement();
                if (jarEntry.isDirectory()) {
                    continue;
                }

                String jarEntryName = jarEntry.getName();
                if (!jarEntryName.endsWith(".class")) {
                    continue;
                }

                String classFullName = jarEntryName.substring(0, jarEntryName.length() - 6); // 去后缀.class
                if (classFullName.startsWith("/")) {
                    classFullName = classFullName.substring(1);
                }

                scanClass(classFullName.replace('/', '.'));
            }
        }

        private void scanFolder(String basePath, File containner) {
            if (!containner.exists() || !containner.isDirectory()) {
                return;
            }

            for (File f : containner.listFiles()) {
                if (f.isFile() && f.getName().endsWith(".class")) {
                    String path = f.getPath();
                    path = path.substring(basePath.length() + 1, path.length() - 6);
                    scanClass(path.replace(File.separatorChar, '.'));
                } else {
                    scanFolder(basePath, f);
                }
            }
        }

        private void scanClass(String cls) {
            try {
                Class<?> c = getClassLoader().loadClass(cls);
                Repository r = c.getAnnotation(Repository.class);
                if (r == null) { // 只处理带注解「Repository」的类
                    return;
                }

                Stateless stateless = c.getAnnotation(Stateless.class);
                if (stateless == null) { // 只处理注解「Stateless」的会话Bean
                    return;
                }

                String beanName = r.name();
                if (!StringUtils.hasText(beanName)) {
                    beanName = stateless.mappedName();
                }

                String jndiName = beanName;
                if (ServerDetector.isWebLogic()) {
                    Remote remote = c.getAnnotation(Remote.class);
                    if (remote != null) {
                        if (remote.value() != null && remote.value().length > 0) {
                            jndiName = beanName + "#" + remote.value()[0].getName();
                        }
                    } else {
                        Class<?>[] ts = c.getInterfaces();
                        if (ts != null) {
                            for (Class<?> t : ts) {
                                Remote remote1 = t.getAnnotation(Remote.class);
                                if (remote1 != null) {
                                    jndiName = beanName + "#" + t.getName();
                                    break;
                                }
                            }
                        }
                    }
                } else if (ServerDetector.isJBoss()) {
                    jndiName = appHomeName + "/" + c.getSimpleName() + "/remote";
                }

                ejbItems.put(beanName, new EjbItem(beanName, jndiName));
            } catch (NoClassDefFoundError e) {
                // Ignore
            } catch (ClassNotFoundException e) { }
        }

        private ClassLoader getClassLoader() throws ClassNotFoundException {
            return Thread.currentThread().getContextClassLoader();
        }
    }
}
