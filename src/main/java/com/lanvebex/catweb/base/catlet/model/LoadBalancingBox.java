/*
 * Reads a server list from a properties file at a URL, asks each server for its load over CORBA,
 * and returns "host:port" strings ordered from the highest score to the lowest. Each
 * "Server.X.Name" key adds one server; its port, user capacity and CPU and memory weights are
 * gathered into parallel vectors that share one index per server. Servers that cannot be reached
 * or give no system info are left out of the result. The result is null for a malformed URL or
 * when no server gets a score. Each call also sets the LockHostChoice flag, which
 * isHostChoiceLocked then reports.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class LoadBalancingBox
{
	
	private static LightTrace _trace				= LightTrace.getInstance("LoadBalancing");
	/**
	 * Stays false until getOrderedServerList runs, and is then overwritten on every call.
	 */
	private boolean _lockHostChoice = false;
	
	
	public String[] getOrderedServerList(String filePath)
	{
		URL configurationFileURL = null;
		Properties configurationProperties	= null;
		
		try
		{
			configurationFileURL = new URL(filePath);
		}
		catch (MalformedURLException mue)
		{
			System.err.println("Invalid URL " + filePath);
		}
		
		if (configurationFileURL == null)
			return null;
		
		configurationProperties = new Properties();
		try
		{
			// If loading fails the Properties object stays empty, not null, so the null check
			// below never fires and an empty file gives a null result later.
			// The stream is closed once read, whether or not loading succeeds.
			try (InputStream in = configurationFileURL.openStream())
			{
				configurationProperties.load(in);
			}
		}
		catch (Exception e)
		{
			System.err.println("Invalid URL " + filePath);
		}
		
		if (configurationProperties == null)
			return null;
		
		
		// The global CPUWeight and MemoryWeight default to 1 and are parsed with Integer.decode,
		// so hex ("0x10") and "#" forms are accepted; a value that fails to parse keeps 1.
		int defaultCPUWeightInt = 1;
		int defaultMemoryWeightInt = 1;
		String defaultCPUWeight = (String)configurationProperties.get("CPUWeight");
		if (defaultCPUWeight != null)
		{
			try
			{
				defaultCPUWeightInt = (Integer.decode(defaultCPUWeight)).intValue();
			}
			catch (Exception e)
			{
			}
		}
		String defaultMemoryWeight = (String)configurationProperties.get("MemoryWeight");
		if (defaultMemoryWeight != null)
		{
			try
			{
				defaultMemoryWeightInt = (Integer.decode(defaultMemoryWeight)).intValue();
			}
			catch (Exception e)
			{
			}
		}
		String shouldLock = (String)configurationProperties.get("LockHostChoice");
		// Matches "true" in any letter case; a missing key or any other value clears the lock.
		if (shouldLock != null && shouldLock.toUpperCase().compareTo("TRUE") == 0)
			_lockHostChoice = true;
		else
			_lockHostChoice = false;
		// Entry k of each of these five vectors describes the same server, and the arrays built
		// from them keep that index.
		Vector hostVector = new Vector();
		Vector portVector = new Vector();
		Vector userVector = new Vector();
		Vector memoryVector = new Vector();
		Vector cpuVector = new Vector();
		
		// Properties enumerates keys in hash order, not file order, so servers with equal scores
		// come out in that order.
		Enumeration keys = configurationProperties.keys();
		while (keys.hasMoreElements())
		{
			String keyString = (String)keys.nextElement();
			if (keyString.startsWith("Server.") && keyString.endsWith(".Name"))
			{
				// the server is found
				String serverValue = (String)configurationProperties.get(keyString);
				// The default port is used when no colon is given or the port text does not decode.
				Integer port = new Integer(ServerAuthenticationServices.DEFAULT_PORT);
				// The split is at the first colon: "hostA:2000" gives host "hostA" and port 2000.
				int colonIndex = serverValue.indexOf(":");
				if (colonIndex != -1)
				{
					String portValue = serverValue.substring(colonIndex + 1);
					serverValue = serverValue.substring(0, colonIndex);
					try
					{
						port = Integer.decode(portValue);
					}
					catch(Exception e)
					{
					}
				}
				hostVector.addElement(serverValue);
				portVector.addElement(port);
				
				// get the MaxUsers if exists in the configuration file
				int index = keyString.lastIndexOf(".Name");
				// The key prefix comes from the last ".Name": "Server.A.Name" gives "Server.A",
				// which is then used to read "Server.A.MaxUsers".
				String maxUsersValue = (String)configurationProperties.get(keyString.substring(0, index) + ".MaxUsers");
				if (maxUsersValue == null || maxUsersValue.length() == 0)
				{
					// if the MaxUsers is not defined, we use compatible Capacity
					maxUsersValue = (String)configurationProperties.get(keyString.substring(0, index) + ".Capacity");
				}
				// A missing or unparsable MaxUsers and Capacity leaves a capacity of 1.
				Integer users = new Integer(1);
				if (maxUsersValue != null)
				{
					try
					{
						users = Integer.decode(maxUsersValue);
					}
					catch (Exception e)
					{}
				}
				// don't accept zero or negative user number
				if (users.intValue() <= 0)
					users = new Integer(1);
				
				userVector.addElement(users);
				
				String cpuWeight = (String)configurationProperties.get(keyString.substring(0, index) + ".CPUWeight");
				// A per-server weight overrides the global default; unlike the user count, it has
				// no lower bound.
				Integer cpuWeight_int = new Integer(defaultCPUWeightInt);
				if (cpuWeight != null)
				{
					try
					{
						cpuWeight_int = Integer.decode(cpuWeight);
					}
					catch (Exception e)
					{
					}
				}
				
				cpuVector.addElement(cpuWeight_int);
				
				String memoryWeight = (String)configurationProperties.get(keyString.substring(0, index) + ".MemoryWeight");
				Integer memoryWeight_int = new Integer(defaultMemoryWeightInt);
				if (memoryWeight != null)
				{
					try
					{
						memoryWeight_int = Integer.decode(memoryWeight);
					}
					catch (Exception e)
					{
					}
				}	
				memoryVector.addElement(memoryWeight_int);
			}
		}
		String[] serverArray = new String[hostVector.size()];
		hostVector.copyInto(serverArray);
		
		Integer[] portArray = new Integer[portVector.size()];
		portVector.copyInto(portArray);
		
		Integer[] maxUsersArray = new Integer[userVector.size()];
		userVector.copyInto(maxUsersArray);
		
		Integer[] cpuArray = new Integer[cpuVector.size()];
		cpuVector.copyInto(cpuArray);
		
		Integer[] memoryArray = new Integer[memoryVector.size()];
		memoryVector.copyInto(memoryArray);
		
		float[] serverWeights = new float[serverArray.length];
		
		int length = serverArray.length;
		_trace.println("Number of servers: " + length);		
		CorbaConnectionHandler corbaHandler;
		CATAdminServerManagerIDL adminServerManagerIDL;
		SystemInfoIDL systemInfoIDL;
		
		for (int i = 0 ; i < length ; i++)
		{
			
			// -1 marks a server without a score; it stays in place when the connection or
			// getSystemInfo fails, and the ordering loop skips it.
			serverWeights[i] = -1;
			corbaHandler = new CorbaConnectionHandler(serverArray[i], portArray[i].intValue());
			adminServerManagerIDL = corbaHandler.connectServerManager(false);
			if (adminServerManagerIDL != null)
			{
				systemInfoIDL = null;
				
				try
				{
					systemInfoIDL = adminServerManagerIDL.getSystemInfo();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				if (systemInfoIDL != null)
				{
					_trace.println("***** host " + serverArray[i] + ":" + portArray[i] + "***********");
					_trace.println("number of user: " + systemInfoIDL.userNumber);
					_trace.println("Available memory: " + systemInfoIDL.availableMemory);
					if (systemInfoIDL.cpuPowerList != null)
					{
						int cpuLength = systemInfoIDL.cpuPowerList.length;
						_trace.println("Number of CPU: " + cpuLength);						
						for (int cpuIndex = 0 ; cpuIndex < cpuLength ; cpuIndex++)
						{
							_trace.println("CPU power: " + systemInfoIDL.cpuPowerList[cpuIndex]);
						}
					}
					int activeUserNumber = systemInfoIDL.userNumber;
					// Capacity is divided by the active user count plus one, which avoids a
					// division by zero on an idle server. For example, 10 max users and 4 active
					// users give 10/5 = 2.0.
					float serverWeight = (maxUsersArray[i].intValue() / (activeUserNumber + 1.0F));
					float cpuPower = 0;
					if (systemInfoIDL.cpuPowerList != null && systemInfoIDL.cpuPowerList.length > 0)
					{
						// Only the first CPU's power is used. With cpu weight 1 and power 1000
						// this gives 2.0; with memory weight 1 and availableMemory 500, the next
						// line gives 0.5, so the final weight is 2.0 * (1 + 2.0 + 0.5) = 7.0.
						cpuPower = (float)cpuArray[i].intValue() * systemInfoIDL.cpuPowerList[0] / 500.0F;
					}
					float memoryPower = (float)memoryArray[i].intValue() * systemInfoIDL.availableMemory / 1000.0F;
					serverWeights[i] = serverWeight * (1 + cpuPower + memoryPower);
					_trace.println("Server capacity: " + maxUsersArray[i].intValue());
					_trace.println("Server weight: " + serverWeights[i]);					
				}
			}
			else
			{
				System.err.println("Invalid server " + serverArray[i] + ":" + portArray[i]);
			}
			// The handler is shut down for every server, whether or not it connected.
			corbaHandler.shutdown();
		}
		
		// Insertion sort into a doubly linked list in descending order. A node goes before the
		// first node with a strictly smaller weight, so equal weights keep their arrival order:
		// weights 3a, 5, 3b end up as 5, 3a, 3b.
		LinkedNode head = null;
		for (int i = 0 ; i < length ; i++)
		{
			if (serverWeights[i] == -1)
			{
				continue;
			}
			LinkedNode node = new LinkedNode();
			node._serverName = serverArray[i] + ":" + portArray[i];
			node._serverWeight = serverWeights[i];
			
			if (head == null)
			{
				head = node;
			}
			else
			{
				LinkedNode current = head;
				
				while(current != null)
				{
					if (current._serverWeight < node._serverWeight)
					{
						// insert the node before
						if (current._parentNode != null)
						{
							current._parentNode._childNode = node;
						}
						else
							head = node;
						node._parentNode = current._parentNode;
						node._childNode = current;
						current._parentNode = node;
						break;
						
					}
					else
					{
						if (current._childNode == null)
						{
							// insert the node at the tail
							current._childNode = node;
							node._parentNode = current;
							break;
						}
						current = current._childNode;
					}
				}
			}
		}
		
		if (head != null)
		{
			// convert the LinkedNode to server list
			int numberOfServers = 0;
			LinkedNode currentNode = head;
			while(currentNode != null)
			{
				numberOfServers++;
				currentNode = currentNode._childNode;
			}
			String[] serverIDLArray = new String[numberOfServers];
			currentNode = head;
			for (int i = 0 ; i < numberOfServers ; i++)
			{
				serverIDLArray[i] = currentNode._serverName;
				currentNode = currentNode._childNode;
			}
			return serverIDLArray;
		}
		else
		{
			// Gives the same null as a malformed URL, so a caller cannot tell the two cases apart.
			return null;
		}
		
	}
	
	
	/**
	 * Reports the value set by the most recent getOrderedServerList call.
	 */
	public boolean isHostChoiceLocked()
	{
		return _lockHostChoice;
	}
	
	/**
	 * One list cell: _parentNode points to the previous, higher-or-equal node and _childNode to
	 * the next one.
	 */
	class LinkedNode
	{
		public LinkedNode _parentNode;
		public LinkedNode _childNode;
		public String _serverName;
		public float   _serverWeight;
	}
	
}
