// Stands in for com.ooc.CORBA.ORB, the ORB vendor's ORB class that org.omg.CORBA.ORBClass names: a
// Yoko ORB set up from the vendor's ooc.* properties, with the FSSL stand-in plugged into its IIOP
// transport.
package com.ooc.CORBA;

import com.ooc.FSSL.ConnectionHelper_impl;
import com.ooc.FSSL.Manager_impl;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.yoko.orb.OBCORBA.ORB_impl;
import org.omg.CORBA.Any;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.OperationDef;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.Request;
import org.omg.CORBA.ServiceInformationHolder;
import org.omg.CORBA.WrongTransaction;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ValueFactory;

/**
 * The ORB. Yoko's own ORB class is final, so this one makes a Yoko ORB when it is initialised and
 * hands every call on to it; objects, POAs and streams belong to that ORB. The ORB properties are
 * carried over as follows (other ooc.* properties have no Yoko counterpart and are dropped):
 * <ul>
 * <li>ooc.orb.oa.endpoint: each endpoint ("bidir_fssliop --port 8006", "bidir_iiop --port 8005",
 *     "iiop --port 8004", "bidir_fssliop --callback") becomes a Yoko IIOP endpoint
 *     ("iiop --port N") in yoko.orb.oa.endpoint, the plain ones first; the connections of the
 *     fssliop ones are TLS. An endpoint without a port gets ooc.iiop.port, else a port the system
 *     picks.</li>
 * <li>ooc.oci.client, ooc.oci.server, ooc.orb.policy.protocol: yoko.oci.client, yoko.oci.server,
 *     yoko.orb.policy.protocol "iiop" (Yoko's only protocol). When ooc.oci.client names fssliop
 *     and no plain iiop, every outgoing connection is TLS.</li>
 * <li>ooc.orb.oa.conc_model, ooc.orb.oa.thread_pool, ooc.orb.conc_model, ooc.orb.default_wcs,
 *     ooc.orb.trace.connections: the yoko.orb.* properties of the same names.</li>
 * <li>ooc.bidir.peer: dropped; connections are not shared both ways, a callback opens its own.</li>
 * </ul>
 * The initial reference "FSSLContextManager" is the ORB's com.ooc.FSSL.Manager.
 */
public class ORB extends org.apache.yoko.orb.CORBA.ORBSingleton
{
    static final TraceClass traceClass = new TraceClass(ORB.class);
    private static final TFunction tSetParameters = traceClass.tFunction("set_parameters");

    // ooc.* properties that have a yoko.orb.* property of the same name and values.
    private static final String[] RENAMED = {
        "orb.oa.conc_model", "orb.oa.thread_pool", "orb.conc_model", "orb.default_wcs", "orb.trace.connections"};

    private ORB_impl mOrb;

    public ORB()
    {
        super();
    }

    /**
     * Called by org.omg.CORBA.ORB.init: makes the Yoko ORB from the properties carried over.
     */
    @Override
    protected void set_parameters(String[] args, Properties props)
    {
        TFunction t = tSetParameters;
        Properties yokoProps = new Properties();
        if (props != null)
        {
            for (String key : props.stringPropertyNames())
            {
                if (!key.startsWith("ooc."))
                {
                    yokoProps.setProperty(key, props.getProperty(key));
                }
            }
        }
        else
        {
            props = new Properties();
        }
        yokoProps.setProperty("org.omg.CORBA.ORBClass", "org.apache.yoko.orb.CORBA.ORB");
        yokoProps.setProperty("org.omg.CORBA.ORBSingletonClass", "org.apache.yoko.orb.CORBA.ORBSingleton");
        for (String name : RENAMED)
        {
            if (props.getProperty("ooc." + name) != null)
            {
                yokoProps.setProperty("yoko." + name, props.getProperty("ooc." + name));
            }
        }
        // These three are set to iiop whatever value the ooc.* property holds, since Yoko has no
        // other protocol; the vendor's ORB uses the protocols these properties name, fssliop among
        // them, whereas here TLS comes only from the connection helper added to the ORB arguments
        // below.
        if (props.getProperty("ooc.oci.client") != null)
        {
            yokoProps.setProperty("yoko.oci.client", "iiop");
        }
        if (props.getProperty("ooc.oci.server") != null)
        {
            yokoProps.setProperty("yoko.oci.server", "iiop");
        }
        if (props.getProperty("ooc.orb.policy.protocol") != null)
        {
            yokoProps.setProperty("yoko.orb.policy.protocol", "iiop");
        }

        // Endpoints, and the ports of those whose connections are TLS.
        String defaultPort = props.getProperty("ooc.iiop.port");
        String endpoints = props.getProperty("ooc.orb.oa.endpoint");
        if ((endpoints == null) && (defaultPort != null))
        {
            endpoints = "iiop";
        }
        StringBuilder securePorts = new StringBuilder();
        if (endpoints != null)
        {
            // The plain endpoints come first and the TLS ones last, so that the profiles of the
            // ORB's object references are in that order: a plain client takes the first profile,
            // and a TLS client whose handshake with a plain endpoint fails goes on to the next.
            List<String> yokoEndpoints = new ArrayList<>();
            int plainCount = 0;
            for (String endpoint : endpoints.split(","))
            {
                String[] words = endpoint.trim().split("\\s+");
                StringBuilder yokoEndpoint = new StringBuilder("iiop");
                String port = null;
                for (int ii = 1; ii < words.length; ii++)
                {
                    if (words[ii].equals("--port") && (ii + 1 < words.length))
                    {
                        port = words[++ii];
                    }
                    else if ((words[ii].equals("--host") || words[ii].equals("--bind")) && (ii + 1 < words.length))
                    {
                        yokoEndpoint.append(' ').append(words[ii]).append(' ').append(words[++ii]);
                    }
                    else if (words[ii].equals("--numeric"))
                    {
                        yokoEndpoint.append(" --numeric");
                    }
                    // Other options (--callback) have no Yoko counterpart.
                }
                if (port == null)
                {
                    port = defaultPort;
                    defaultPort = null;
                }
                if (port != null)
                {
                    yokoEndpoint.append(" --port ").append(port);
                }
                // The vendor's ORB serves an fssliop endpoint through its FSSL plug-in; here it
                // stays a Yoko IIOP endpoint, and its port goes to the helper to be wrapped in
                // TLS. For example, "bidir_fssliop --port 8006, iiop --port 8004" gives
                // yoko.orb.oa.endpoint "iiop --port 8004, iiop --port 8006" and ports=8006.
                if (words[0].contains("fssl"))
                {
                    securePorts.append(securePorts.length() > 0 ? "," : "").append(port == null ? "0" : port);
                    yokoEndpoints.add(yokoEndpoint.toString());
                }
                else
                {
                    yokoEndpoints.add(plainCount++, yokoEndpoint.toString());
                }
            }
            yokoProps.setProperty("yoko.orb.oa.endpoint", String.join(", ", yokoEndpoints));
        }

        // Outgoing connections are TLS when the client protocols are the secure ones alone.
        boolean secureOutgoing = false;
        boolean plainOutgoing = false;
        String clientProtocols = props.getProperty("ooc.oci.client", "iiop");
        for (String protocol : clientProtocols.split(","))
        {
            String trimmed = protocol.trim();
            secureOutgoing |= trimmed.contains("fssliop");
            plainOutgoing |= trimmed.equals("iiop") || trimmed.startsWith("iiop ") || trimmed.endsWith("--protocol iiop");
        }
        String helperArgs = "outgoing=" + ((secureOutgoing && !plainOutgoing) ? "tls" : "plain")
            + " ports=" + securePorts;

        List<String> yokoArgs = new ArrayList<>();
        if (args != null)
        {
            yokoArgs.addAll(Arrays.asList(args));
        }
        yokoArgs.addAll(Arrays.asList("-IIOPconnectionHelper", ConnectionHelper_impl.class.getName(),
                                      "-IIOPconnectionHelperArgs", helperArgs));
        if (t.debug) t.debug(this, "Yoko ORB: endpoints=" + yokoProps.getProperty("yoko.orb.oa.endpoint")
                             + ", connection helper: " + helperArgs);

        mOrb = (ORB_impl) ORB_impl.init(yokoArgs.toArray(new String[0]), yokoProps, null);
        try
        {
            mOrb.register_initial_reference("FSSLContextManager", new Manager_impl());
        }
        catch (InvalidName e)
        {
            throw new INITIALIZE("Cannot register FSSLContextManager: " + e);
        }
    }

    // Everything else hands on to the Yoko ORB.

    @Override
    public String[] list_initial_services()
    {
        return mOrb.list_initial_services();
    }

    @Override
    public org.omg.CORBA.Object resolve_initial_references(String name) throws InvalidName
    {
        return mOrb.resolve_initial_references(name);
    }

    @Override
    public void register_initial_reference(String name, org.omg.CORBA.Object obj) throws InvalidName
    {
        mOrb.register_initial_reference(name, obj);
    }

    @Override
    public String object_to_string(org.omg.CORBA.Object obj)
    {
        return mOrb.object_to_string(obj);
    }

    @Override
    public org.omg.CORBA.Object string_to_object(String str)
    {
        return mOrb.string_to_object(str);
    }

    @Override
    public NVList create_list(int count)
    {
        return mOrb.create_list(count);
    }

    @Override
    public NVList create_operation_list(OperationDef oper)
    {
        return mOrb.create_operation_list(oper);
    }

    @Override
    public NVList create_operation_list(org.omg.CORBA.Object oper)
    {
        return mOrb.create_operation_list(oper);
    }

    @Override
    public NamedValue create_named_value(String name, Any value, int flags)
    {
        return mOrb.create_named_value(name, value, flags);
    }

    @Override
    public ExceptionList create_exception_list()
    {
        return mOrb.create_exception_list();
    }

    @Override
    public ContextList create_context_list()
    {
        return mOrb.create_context_list();
    }

    @Override
    public Context get_default_context()
    {
        return mOrb.get_default_context();
    }

    @Override
    public Environment create_environment()
    {
        return mOrb.create_environment();
    }

    @Override
    public void send_multiple_requests_oneway(Request[] requests)
    {
        mOrb.send_multiple_requests_oneway(requests);
    }

    @Override
    public void send_multiple_requests_deferred(Request[] requests)
    {
        mOrb.send_multiple_requests_deferred(requests);
    }

    @Override
    public boolean poll_next_response()
    {
        return mOrb.poll_next_response();
    }

    @Override
    public Request get_next_response() throws WrongTransaction
    {
        return mOrb.get_next_response();
    }

    @Override
    public boolean get_service_information(short serviceType, ServiceInformationHolder info)
    {
        return mOrb.get_service_information(serviceType, info);
    }

    @Override
    public boolean work_pending()
    {
        return mOrb.work_pending();
    }

    @Override
    public void perform_work()
    {
        mOrb.perform_work();
    }

    @Override
    public void run()
    {
        mOrb.run();
    }

    @Override
    public void shutdown(boolean waitForCompletion)
    {
        mOrb.shutdown(waitForCompletion);
    }

    @Override
    public void destroy()
    {
        mOrb.destroy();
    }

    @Override
    public Any create_any()
    {
        return mOrb.create_any();
    }

    @Override
    public OutputStream create_output_stream()
    {
        return mOrb.create_output_stream();
    }

    @Override
    public Policy create_policy(int type, Any value) throws PolicyError
    {
        return mOrb.create_policy(type, value);
    }

    @Override
    public org.omg.CORBA.Object get_value_def(String repid)
    {
        return mOrb.get_value_def(repid);
    }

    @Override
    public void set_delegate(java.lang.Object wrapper)
    {
        mOrb.set_delegate(wrapper);
    }

    @Override
    public ValueFactory register_value_factory(String id, ValueFactory factory)
    {
        return mOrb.register_value_factory(id, factory);
    }

    @Override
    public void unregister_value_factory(String id)
    {
        mOrb.unregister_value_factory(id);
    }

    @Override
    public ValueFactory lookup_value_factory(String id)
    {
        return mOrb.lookup_value_factory(id);
    }

    @Override
    public org.apache.yoko.orb.OB.ORBInstance _OB_ORBInstance()
    {
        return mOrb._OB_ORBInstance();
    }
}
