/*
 * Builds a naming-context factory on an existing ORB. It reads the naming properties and picks a
 * storage delegate from the configured backing-store type. It then wraps that delegate in a
 * factory servant and finally starts a ServerManager. When a root is wanted, the extended factory
 * is also added to the ORB's service-resolver interceptor manager under the key held in
 * FACTORY_NAME. Startup failures go through _exit, which either ends the process or throws
 * CannotStartException, depending on the outProcess system property. The criterion manager and
 * extended factory kept here are read afterwards through the two getters.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.CriterionManager;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactory;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.ORB;

public class FactoryBuilder {
    /**
     * Key under which installFactoryResolver adds the resolver interceptor.
     */
    private final String FACTORY_NAME = "ExtendedFactory";

    ORB        orb;
    /**
     * Factory name used when the argument array is null.
     */
    final static String DEFAULT_NAME      = "NameService";
    String _factory_name;
    String _config_fileName;

    CriterionManager             _critMgr;
    ExtendedNamingContextFactory _extFactory;

    /**
     * When true, the extended wrapper is built and made resolvable. When false, a plain
     * FactoryWrapper is built and _extFactory stays null.
     */
    boolean _hasRoot=true;

    /**
     * Same as the three-argument form with hasRoot set to true.
     */
    public FactoryBuilder(String[] args, ORB orb)
        throws CannotStartException {
            this(args, orb, true);
        }
   public FactoryBuilder(String[] args, ORB orb, boolean hasRoot)
                throws CannotStartException {
        try {

            _hasRoot = hasRoot;
            // Only args[0] is read. A null array selects DEFAULT_NAME, while an empty non-null
            // array throws inside the try and ends in the generic catch, which calls _exit.
            _factory_name = ((args!=null)?args[0]:FactoryBuilder.DEFAULT_NAME);
            _config_fileName = null;
            this.orb = orb;
            // The cast requires the vendor ORB subclass. Any other ORB type raises
            // ClassCastException, which is handled by the generic catch below.
            PropertyManager pm = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();

            // In-process mode (outProcess unset or "0") loads naming.properties located beside
            // this class and records the factory name. addProperty is used only when setProperty
            // throws.
            if(System.getProperty("vbroker.naming.outProcess","0").equals("0")) {
                pm.addProperties(this.getClass(), "naming.properties");
                try {
                    pm.setProperty("vbroker.naming.extFactoryName", _factory_name);
                }
                catch (Exception e1) {
                    pm.addProperty("vbroker.naming.extFactoryName", _factory_name);
                }
            }

            LOG.setLogger(((com.mivotro.vbroker.orb.ORB)orb).logger());

            // traceOn equal to 1 forces "debug". Otherwise a set logLevel property wins, and with
            // neither the level stays "emerg".
            String logLevel = "emerg";
            if(pm.getInt("vbroker.naming.traceOn") == 1) {
                logLevel = "debug";
            }
            else if(pm.getString("vbroker.naming.logLevel") != null) {
                logLevel = pm.getString("vbroker.naming.logLevel");
            }

            LOG.setTrace(logLevel);

            String backingStoreType;

            // This value alone picks the delegate below. If it is null, equals throws, and the
            // generic catch reports it and calls _exit.
            backingStoreType = pm.getString("vbroker.naming.backingStoreType");

            // These informational lines are written only when the logger level is 6 or higher.
            if(LOG._logLevel>=6) {
                LOG.info("Name Service backingStore type: "+backingStoreType);
                LOG.info("Name of context factory selected: " + _factory_name );
            }

            NamingContextFactoryDelegate fact_delegate=null;

            // Matching is exact and case-sensitive. Both "JDBC" and "OptJDBC" yield a JDBCFactory,
            // and only the InMemoryDB and UDF delegates are built without the ORB.
            if (backingStoreType.equals("InMemoryDB")) {
                fact_delegate = new InMemoryDBFactory(_factory_name);
            }
            else if (backingStoreType.equals("JDBC")) {
                SoftCache cache;
                cache = new SoftCache ((com.mivotro.vbroker.orb.ORB) orb);
                fact_delegate = new JDBCFactory(_factory_name,orb);
            }
            else if (backingStoreType.equals("JNDI")) {
                com.mivotro.vbroker.naming.SoftCache cache;
                cache = new com.mivotro.vbroker.naming.SoftCache
                    ( ((com.mivotro.vbroker.orb.ORB)orb)  );

                fact_delegate = new JNDIFactory(_factory_name,orb);
            }
            else if (backingStoreType.equals("OptJDBC")) {

                fact_delegate = new JDBCFactory(_factory_name,orb);

            }
            else if (backingStoreType.equals("InMemory")) {

                fact_delegate = new InMemoryFactory(_factory_name,orb);

            }
            else if (backingStoreType.equals("Dx")) {

                fact_delegate = new DxFactory(_factory_name,orb);

            }
            else  if (backingStoreType.equals("UDF")) {

                fact_delegate = new UDFFactory(_factory_name);
            }
            else  {

                // For an unknown type, _exit either ends the JVM or throws CannotStartException,
                // which the first catch rethrows unchanged.
                System.err.println("No such backing store type: [" + backingStoreType + "]");
                _exit();
            }

            // With a root, the extended wrapper supplies both the criterion manager and the
            // extended factory, and the factory becomes resolvable through the ORB. Without a
            // root, only the criterion manager is kept.
            if( _hasRoot) {

                ExtFactoryWrapper factory =
                    new ExtFactoryWrapper(_factory_name,
                                          fact_delegate,
                                          orb);

                _critMgr = factory.get_criterion_manager();
                _extFactory = factory.getExtFactory();

                installFactoryResolver(_extFactory);

            } else {
                _critMgr = new FactoryWrapper(_factory_name,
                                              fact_delegate, 
                                              orb
                                              ).get_criterion_manager();

            }

            // Runs after both fields are set and receives _extFactory, which is null when hasRoot
            // is false.
            new ServerManager( orb, (ExtendedNamingContextFactory)_extFactory );

        }catch (CannotStartException e) {
            throw e;
        }catch (Exception e) {

            System.err.println("Unable to initialise FactoryBuilder! ");
            if(LOG._logLevel>=6)
                e.printStackTrace();
            _exit();
        }
   }
   /**
    * Adds the interceptor to the ORB's "ServiceResolver" manager under FACTORY_NAME. The cast
    * assumes that manager name maps to a ServiceResolverInterceptorManager.
    */
   private void installFactoryResolver ( ExtendedNamingContextFactory factory) {
       ServiceResolverInterceptorManager iReg = (ServiceResolverInterceptorManager) ((com.mivotro.vbroker.orb.ORB)orb).interceptorManager().get_manager("ServiceResolver");
       iReg.add( FACTORY_NAME, new ExtendedFactoryInterceptor( factory ) );

   }

   /**
    * Resolver that ignores the requested name and always returns the factory it was built with.
    */
   class ExtendedFactoryInterceptor implements ServiceResolverInterceptor {
        private ExtendedNamingContextFactory factory;

        ExtendedFactoryInterceptor ( ExtendedNamingContextFactory factory ) {
            this.factory = factory;
        }
        public org.omg.CORBA.Object resolve (java.lang.String name){
            return factory;
        }
    }


    public ExtendedNamingContextFactory getExtFactory() {
        return _extFactory;
    }


    public CriterionManager get_criterion_manager() {
        return _critMgr;
    }



    /**
     * "-config" takes the next argument as the config file name, and help-style flags return
     * false. Any other argument is accepted only in the last position, where it becomes the
     * factory name. Matching uses startsWith. For example, {"-config","a.cfg","F"} sets a.cfg and
     * F and returns true. For {"-config"}, ++i makes i 1, args[1] throws, and "Missing value for
     * argument: -config" is printed before returning false.
     */
    private boolean _parseArgs(String[] args) {
        int i = 0;
        if (args == null)
            return true;
        try {
            for (; i < args.length; ++i) {
                if (args[i].startsWith("-config")) {
                    _config_fileName = new String(args[++i]);
                }
                else if (args[i].startsWith("-help")  ||
                        (args[i].startsWith("-?"))   ||
                        (args[i].startsWith("-h"))   ||
                        (args[i].startsWith("-options")) ||
                        (args[i].startsWith("-usage"))) {

                    return false;
                } else if (i != args.length - 1) { // only the last argument
                                                   // may be the factory name
                             System.err.println("Invalid argument '" +
                                     args[i] + "'");
                         return false;
                     } else
                    _factory_name =  args[i];
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
            System.err.println("Missing value for argument: " +
                    args[i-1]);
            return false;
        }
        return true;
    }
    /**
     * An outProcess value of "1" ends the JVM with status 1. Any other value, including unset,
     * throws so the hosting process can react.
     */
    private void _exit() throws CannotStartException{
        if(System.getProperty("vbroker.naming.outProcess","0").equals("1")) {
            System.exit(1);
        }
        else {
            throw new CannotStartException();
        }
    }
    /**
     * Prints usage to standard output, including the shared driver option text for "nameserv".
     */
    private void _printUsage() {
        java.io.PrintStream out = System.out;
        out.println("Usage: nameserv [<driver options>] [<nameserv options>] <factory name>");
        com.mivotro.vbroker.util.DriverUsage.printUsage("nameserv");
        out.println("");
        out.println("where <nameserv options> are:");
        out.println("    -?, -h, -help, -usage    Prints usage information\n" + "    -config                  Configuration file name\n");
    }

}
