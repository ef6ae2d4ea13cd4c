package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;
import com.mivotro.vbroker.CosNamingExt.Empty;

import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;

/**
 * The bindings of one context (or cluster) in a backing store. Every operation works on a single
 * name component; NamingContextExtWrapper and ClusterImpl resolve compound names and check the
 * components before calling. Binding types are those of Schema (0, 1, 3, -1, -2).
 */
public abstract class NamingContextDelegate {

    public abstract void bind(NameComponent n, org.omg.CORBA.Object obj)
        throws NotFound, CannotProceed, InvalidName, AlreadyBound;

    public abstract void rebind(NameComponent n, org.omg.CORBA.Object obj)
        throws NotFound, CannotProceed, InvalidName;

    /**
     * Binds a context; type is the context binding type of nc (3 or 1, see
     * SchemaUtil.checkBindContextType).
     */
    public abstract void bind_context(NameComponent n, NamingContext nc, int type)
        throws NotFound, CannotProceed, InvalidName, AlreadyBound;

    public abstract void rebind_context(NameComponent n, NamingContext nc, int type)
        throws NotFound, CannotProceed, InvalidName;

    /**
     * Removes every binding of this context.
     */
    public abstract void flush();

    /**
     * The object bound to n. A binding to a cluster yields the member its criterion selects, and
     * type[0] then reads 0. Otherwise type[0] is the binding type and index[0] the index of a
     * context or cluster of this server (-1 for other bindings).
     */
    public abstract org.omg.CORBA.Object resolve(NameComponent n, int[] type, int[] index)
        throws NotFound, CannotProceed, InvalidName;

    /**
     * The object bound to n in the context with index ctxIndex, without selecting from clusters.
     */
    public abstract org.omg.CORBA.Object resolveWithIndex(int ctxIndex, NameComponent n, int[] type, int[] index)
        throws NotFound, CannotProceed, InvalidName;

    /**
     * The cluster bound to n, activated and given its criterion.
     */
    public abstract org.omg.CORBA.Object resolveCluster(NameComponent n)
        throws ClusterNotFound, CannotProceed, InvalidName;

    public abstract void unbind(NameComponent n)
        throws NotFound, CannotProceed, InvalidName;

    /**
     * Removes the context from the store; NotEmpty while it holds bindings.
     */
    public abstract void destroy() throws NotEmpty;

    /**
     * At most how_many bindings go into bl, the others into rest (null when none are left).
     */
    public abstract void list(int how_many, BindingListHolder bl, BindingListHolder rest);

    /**
     * The object id of the context in its POA, its decimal index.
     */
    public abstract String getOID();

    //------------------------------------------------------------
    // Cluster selection shared by the backends
    //------------------------------------------------------------

    /**
     * Wakes the cluster's servant: resolving the empty name makes the cluster POA incarnate it,
     * and the InvalidName that follows is expected.
     */
    static void activateCluster(Cluster cluster) throws CannotProceed {
        try {
            // Any failure other than InvalidName, such as a dead reference, becomes CannotProceed.
            cluster.resolve(new NameComponent("", ""));
        } catch (InvalidName e) {
            // activated
        } catch (Exception e) {
            throw new CannotProceed();
        }
    }

    /**
     * Gives a cluster servant of this server the criterion stored for it, unless it has one.
     */
    static void setClusterCriterion(BaseFactory factory, Cluster cluster, int criterionType)
        throws CannotProceed {
        try {
            // reference_to_servant only finds a servant of this server's cluster POA. That is why
            // only type -1 comes here. A failed cast or lookup ends as CannotProceed.
            ClusterImpl servant = (ClusterImpl)factory.clusterPOA().reference_to_servant(cluster);
            // The null check and the set are done under the servant's lock, so concurrent resolves
            // create only one criterion.
            synchronized (servant) {
                if (servant.getCriterion() == null) {
                    // criterionType indexes CRITERION_NAME_MAP. An out-of-range value throws
                    // inside the try and becomes CannotProceed.
                    String name = Schema.CRITERION_NAME_MAP[criterionType];
                    servant.setCriterion(factory.criterionManager().get_criterion(name).create(cluster));
                }
            }
        } catch (Exception e) {
            // Causes are only logged at level 7 or higher. Callers see only CannotProceed.
            if (LOG._logLevel >= 7)
                LOG.debug("NamingContextDelegate.setClusterCriterion: " + e.toString());
            throw new CannotProceed();
        }
    }

    /**
     * The member a cluster binding selects. A cluster of this server (type -1) first gets the
     * criterion stored for it; an empty cluster is reported as a missing node.
     */
    static org.omg.CORBA.Object selectFromCluster(BaseFactory factory, NameComponent n,
                                                  org.omg.CORBA.Object obj, int type,
                                                  int criterionType)
        throws NotFound, CannotProceed {
        Cluster cluster;
        try {
            // A binding that does not narrow to Cluster gives CannotProceed, not NotFound.
            cluster = ClusterHelper.narrow(obj);
        } catch (Exception e) {
            throw new CannotProceed();
        }
        // Activation must come first. reference_to_servant can only find an active servant.
        activateCluster(cluster);
        if (type == -1)
            setClusterCriterion(factory, cluster, criterionType);
        try {
            return cluster.select();
        } catch (Empty e) {
            // rest_of_name is set here, so the wrapper's _fix keeps this single component.
            throw new NotFound(NotFoundReason.missing_node, new NameComponent[] { n });
        } catch (Exception e) {
            throw new CannotProceed();
        }
    }
}
