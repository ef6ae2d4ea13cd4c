package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;
import com.borland.vbroker.NativeMessaging.RequestDesc;
import com.mivotro.vbroker.orb.ByteArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * GroupMap class : stores the group of async requests
 * with their associated polling groups.
 */


public class GroupMap {


    private static byte NOT_REPLIED = 0x01;
    private static byte REPLIED = 0x02;
    private static byte UNMASKED = 0x04;
    private static byte ANON=0x08;


    /**
     * Map value for one request tag: a status bit set plus the request oid.
     */
    class Entry {
        byte status = NOT_REPLIED;
        Long oid = null;
        Entry(byte b, Long l) {  status = b; oid = l; }

        // Entries compare by status only.
        public boolean equals(Object obj) {
            if (!(obj instanceof Entry)) return false;
            // Equality ignores oid so containsValue can test for any entry with a given status; an
            // ANON bit in status makes the entry unequal to plain REPLIED or NOT_REPLIED.
            if (status == ((Entry)obj).status) return true;
            else return false;
        }
    }


    /*
     * Maps each polling group to a map of its request tags
     * and their entries.
     */
    Map pollGroupMap = Collections.synchronizedMap(new HashMap());


    // A global flag that indicates the system is during shutdown
    volatile boolean shutdownInProgress = false;


    /*
    * add a request id to the group
    */
    void addRequest(RequestDesc rd, ForwardRecord record) throws DuplicatedRequestTag {
        // Untagged requests are not tracked in any polling group.
        if (rd.request_tag.length == 0) return;  // request_tag length can not be zero
        ByteArray ba = new ByteArray(rd.request_tag);
        Object obj = null;
        byte anon = (record.isAnonTag() ? ANON : 0);

        // A new group is checked and inserted under the outer map's lock; an existing group is
        // used only while it is still registered.
        while (true) {
            HashMap hash;
            synchronized (pollGroupMap) {
                hash = (HashMap) pollGroupMap.get(rd.polling_group);
                if (hash == null) {
                    HashMap newHash = new HashMap();
                    newHash.put(ba, new Entry((byte)(NOT_REPLIED | anon), record.getOid()));
                    pollGroupMap.put(rd.polling_group, newHash);
                    return;
                }
            }
            // Duplicate tags are only detected within an existing group, under the group's own
            // lock.
            synchronized (hash) {
                if (pollGroupMap.get(rd.polling_group) != hash) continue;
                if (null != hash.get(ba)) {
                    // tag already exist
                    throw new DuplicatedRequestTag();
                }
                hash.put(ba, new Entry((byte)(NOT_REPLIED | anon), record.getOid()));
                return;
            }
        }
    }


    /**
     * Gets reply ready requests
     * for 0 timeout -> return immediately
     * for -ve timeout -> wait till reply available
     * for + ve timeout -> wait upto timeout
     */
    byte[][] getReadyRequests(String pollingGroup, int timeout, boolean unmask) throws PollingGroupIsEmpty {

        HashMap hash = (HashMap)pollGroupMap.get(pollingGroup);
        if (hash == null || hash.isEmpty()) {
            throw new PollingGroupIsEmpty();
        }
        synchronized(hash) {
            // re-check to assure nothing happens at the last turn
            if (hash == null || hash.isEmpty()) {
                throw new PollingGroupIsEmpty();
            }
            // has stuff but nothing is replied and have unreplied requests then sleep
            if (!hash.containsValue(new Entry(REPLIED, null))
                    && hash.containsValue(new Entry(NOT_REPLIED, null)) ) {
                if (timeout == 0) { // return immediately
                    return new byte[0][0];
                } else if (timeout > 0) { //sleep for timeout in ms
                    try {
                        hash.wait(timeout);
                    } catch (InterruptedException ie) {
                        // An interrupted wait is reported as an empty group.
                        throw new PollingGroupIsEmpty();
                    }
                } else if (timeout < 0) { // sleep for ever
                    try {
                        hash.wait(0);
                    } catch (InterruptedException ie) {
                        throw new PollingGroupIsEmpty();
                    }
                }
            }
            // shutdown clears and notifies every group, so a woken waiter must check this first.
            if (shutdownInProgress) {
                throw new PollingGroupIsEmpty();
            }
            if (hash == null || hash.isEmpty()) {
                throw new PollingGroupIsEmpty();
            }
            // collect the replied requests
            ArrayList ready = new ArrayList();
            Set set = hash.entrySet();
            // Stays true only when every entry is UNMASKED or anonymous, so the group has nothing
            // more to deliver.
            boolean shouldEnd = true;
            for (Iterator i = set.iterator(); i.hasNext();) {
                Map.Entry me = (Map.Entry)i.next();
                Entry  ee = (Entry)me.getValue();
                if (ee.status == REPLIED) {
                    byte[] tag = (byte[]) ((ByteArray) me.getKey()).getBytes();
                    ready.add(tag);
                    shouldEnd = false;
                    // Unmasking hides the entry from later polls and from the empty-group test
                    // without removing it.
                    if (unmask == true) ee.status = UNMASKED;
                } else if (ee.status == NOT_REPLIED) {
                    shouldEnd = false;
                }
            }
            byte[][] bb = (byte[][])ready.toArray(new byte[ready.size()][]);
            if ((bb.length == 0) && shouldEnd) {
                throw new PollingGroupIsEmpty();
            }
            return bb;
        }

    }


    /**
     * marks a particular asynch request as done and notify
     */
    void setRequestReady(RequestDesc rd) {
        if ("".equals(rd.polling_group)) return;
        ByteArray ba = new ByteArray(rd.request_tag);
        HashMap hash = (HashMap) pollGroupMap.get(rd.polling_group);
        if (hash == null) return;
        synchronized (hash) {
            Entry e = (Entry) hash.get(ba);
            if (e == null) return; // may be cross group
            // Keeps the ANON bit while setting REPLIED, so anonymous entries never match status ==
            // REPLIED exactly.
            e.status = (byte) (REPLIED | (e.status & ANON));
            hash.put(ba, e);
            // Wakes every waiter; removal paths also use notifyAll.
            hash.notifyAll();
        }
    }



    /**
     * removes a particular asynch request
     */
    void removeRequest(RequestDesc rd) {
        removeRequest(rd.polling_group, rd.request_tag);
    }
    void removeRequest(String pollingGroup, byte[] requestTag) {
        if ("".equals(pollingGroup)) return;
        ByteArray ba = new ByteArray(requestTag);
        HashMap hash = (HashMap) pollGroupMap.get(pollingGroup);
        if (hash==null) return;
        synchronized (hash) {
            hash.remove(ba);
            // Dropping an empty group wakes waitTillEmpty and blocked pollers.
            if (hash.isEmpty()) {  // group empty
                pollGroupMap.remove(pollingGroup);
                hash.notifyAll();
            }
        }
    }



    /**
     * removes the associated polling group from the RVAG
     * so that no requests are associated to it
     */
    void removeGroup(String pollingGroup) {
        if ("".equals(pollingGroup)) return;
        HashMap hash = (HashMap)pollGroupMap.get(pollingGroup);
        if (hash == null) return;
        synchronized(hash) {
            // Clears through the same map instance that waiters hold, so they see it empty after
            // waking.
            for (Iterator i = hash.keySet().iterator(); i.hasNext();) {
                i.next();
                i.remove();
            }
            pollGroupMap.remove(pollingGroup);
            hash.notifyAll();
        }
    }


    /**
     * returns a long - oid of the asynch request
     */
    Long getRequestId(String pollingGroup, byte[] requestTag) throws RequestNotExist {
        if ("".equals(pollingGroup)) throw new RequestNotExist();
        ByteArray ba = new ByteArray(requestTag);
        Long oid = null;
        HashMap hash = (HashMap)pollGroupMap.get(pollingGroup);
        if (hash == null) throw new RequestNotExist();
        synchronized(hash) {
            Entry e = (Entry)hash.get(ba);
            if (e == null) throw new RequestNotExist();
            oid = e.oid;
        }
        return oid;
    }



    /**
     * get all request ids of this polling group
     */
    Long[] getAllRequestIds(String pollingGroup) {
        if ("".equals(pollingGroup)) return new Long[0];
        HashMap hash = (HashMap)pollGroupMap.get(pollingGroup);
        if (hash == null) return new Long[0];
        synchronized(hash) {
            Set set = hash.entrySet();
            Long[] oids = new Long[set.size()];
            int i = 0;
            for (Iterator iter = set.iterator(); iter.hasNext();) {
                Map.Entry e = (Map.Entry)(iter.next());
                Entry ee = (Entry)e.getValue();
                oids[i++] = ee.oid;
            }
            return oids;
        }
    }

    /**
     * evaluates if the associated polling group is empty or not
     */
    boolean isEmpty(String pollingGroup) {
        if ("".equals(pollingGroup)) return true;
        HashMap hash = (HashMap)pollGroupMap.get(pollingGroup);
        if (hash == null) return true;
        synchronized(hash) {
            if (hash.isEmpty()) return true;
            else return false;
        }
    }


    /**
     * waits till this pollingGroup is empty
     */
    void waitTillEmpty(String pollingGroup) {
        if ("".equals(pollingGroup)) return;
        HashMap hash = (HashMap)pollGroupMap.get(pollingGroup);
        if (hash == null) return;
        // Loops on spurious wakeups; shutdown breaks it out, though the check happens only after a
        // wake.
        while (!shutdownInProgress) {
            synchronized(hash) {
                if (!hash.isEmpty()) {
                    try { hash.wait(0); } catch (InterruptedException e) {}
                } else break;
            }
        }
    }

    public void shutdown() {
        // Set before clearing so woken pollers see the flag and throw instead of reading.
        shutdownInProgress = true;
        Iterator it;
        synchronized (pollGroupMap) {
            it = new ArrayList(pollGroupMap.values()).iterator();
            pollGroupMap.clear();
        }
        while(it.hasNext()) {
            HashMap map = (HashMap)it.next();
            synchronized(map) {
                map.clear();
                map.notifyAll();
            }
            it.remove();
        }
    }


}
