package cn.cc.cisp.util;

import java.util.Comparator;

public class HeapSort
{
	/**
	 * 数组没有必要在一开始就是完全“混乱”的，所以我们可以看一下它是否已经排好了（升序）
	 */
	private boolean isAlreadySorted()
	{
		for (int outer = 1; outer < userArray.length; outer++)
		{
			if (delegate.compare(userArray[outer], userArray[outer - 1]) < 0)
			{
				return false; // 第一个出现的就是必定要找的无序元素。
			}
		}
		return true;
	}

	/**
	 * 我们将按照与用户数组的值递增的顺序将对象赋给屋子。我们在屋子里也按
	 * 照递增的顺序填充空间
	 */
	private void assignOffices()
	{
		for (int room = userArray.length - 1; room >= 0; room--)
		{
			// 逐个填充办公室。
			int hole = ++lastIndex;
			offices[hole] = userArray[room];
			challenge(hole);// 让经理不断尝试升迁员工
		}
	}

	/**
	 * 新员工放入一个位置之后，不断与上级比较，必要时向上升迁。
	 */
	private void challenge(int vacancy)
	{
		// 我们拿到升迁的部属
		Object candidate = offices[vacancy];
		// 一直向上比较，直到到达顶部或遇到不比部属小的经理
		for (; vacancy > 0; )
		{
			// 顶部的经理没有可以升迁的空位，
			// 所有其他的经理都有一个潜在的、需要填充的空缺
			int bossPos = (vacancy - 1) / 2; // how to get to boss
			Object boss = offices[bossPos]; // fetch boss
			if (delegate.compare(boss, candidate) >= 0)
			{
				break; // 如果经理不比部属小，就停止
			}
			// 效果就是让经理顶替部属的位置
			offices[vacancy] = boss; // 如果部属升迁了，则上级留下一个空缺
			vacancy = bossPos; // 而且，上级比部属升迁了，所以继续遍历往上找。
		}
		// 部属坐到最终的空位上
		offices[vacancy] = candidate;

	}

	/**
	 * 最后，用户数组取决于员工的降位。 最庞大的员工首先进入，让空位得以扩大。
	 */
	private void raidAllEmployeesBiggestFirst()
	{
		for (int numEmployees = offices.length - 1; numEmployees >= 0; numEmployees--)
		{
			userArray[numEmployees] = offices[0]; // 人员流动，我们取走一个人
			replaceVacancy(0);
		}
	}

	/**
	 * 用较低的、更合格的员工，以填补空位
	 */
	private void replaceVacancy(int vacancy)
	{
		// 一个位置被废除后的增加，无论大小如何，都将它们推到他们的空位
		// 我们只需要一位员工来填补这一空缺，因此多余的员工将被废除。
		for (; vacancy < lastIndex; ) // 重新填充一个空缺
		{
			int juniorPos = 2 * vacancy + 1; // 走到后面的员工
			if (juniorPos > lastIndex)
			{
				promoteJuniorToVacancy(vacancy);
				break;
			}
			// 空出的位置必须被填满,只能是比部属等级更低,或更相当的人员
			Object junior = offices[juniorPos]; // 左边的部属
			int rightJuniorPos = juniorPos + 1; // 双胞胎是否更合格
			if (rightJuniorPos > lastIndex)
			{
				offices[vacancy] = junior;
				promoteJuniorToVacancy(juniorPos);
				break;
			}
			Object rightJunior = offices[rightJuniorPos];
			if (delegate.compare(junior, rightJunior) < 0)
			{
				junior = rightJunior;
				juniorPos = rightJuniorPos;
			}
			offices[vacancy] = junior;
			vacancy = juniorPos;
		}
		// 在辞退了空缺之后，我们还有更少的员工。
		lastIndex--;
	}

	/**
	 * 废除待填补的空位,只有空位号比员工号大时,就是有一个正确的员工在空缺里
	 */
	private void promoteJuniorToVacancy(int vacancy)
	{
		if (vacancy < lastIndex)
		{
			// 提升后面的员工填补空缺
			offices[vacancy] = offices[lastIndex];
			// 只有在确实有员工的时候，才检查这个员工是否将被提升。
			challenge(vacancy);
		}
	}

	/**
	 * 用于比较元素的比较器
	 */
	private Comparator delegate;

	// the part of offices occupied by employees(pointer to last office) -1
	// means no employee yet.
	private int lastIndex = -1;

	private static final boolean debugging = false;

	private Object[] userArray;// 用户数组

	/**
	 * 排序时使用的堆，最大的元素在最前面
	 */
	private Object[] offices;
	
	/**
	 * 指定数组的元素按自然顺序排序，索引最小的在最前面，和索引最大的在最后面
	 * 
	 * @param a the array to be sorted.
	 */
	public static void sort(Object[] a)
	{
		HeapSort heapSort = new HeapSort();
		// 默认按照自然顺序排序
		heapSort.delegate = new Comparator() {
			@SuppressWarnings("unchecked")
			public int compare(Object o1, Object o2)
			{
				return ((Comparable)o1).compareTo((Comparable)o2);
			}
		};
		heapSort.userArray = a;
		// 我们可以通过简单的遍历一下用簿来跳过大量的工作。
		if (heapSort.isAlreadySorted()) return;

		heapSort.offices = new Object[a.length];
		heapSort.lastIndex = -1;

		heapSort.assignOffices();
		heapSort.raidAllEmployeesBiggestFirst();
	}	

	/**
	 * 按指定的排序器排序，索引最小的在最前面，和索引最大的在最后面
	 * 
	 * @param a the array to be sorted.
	 * @param c the comparator to determine the order of the set.
	 */
	@SuppressWarnings("unchecked")
	public static void sort(Object[] a, Comparator c)
	{
		HeapSort heapSort = new HeapSort();
		heapSort.userArray = a;
		heapSort.delegate = c;
		// 我们可以通过简单的遍历一下用簿来跳过大量的工作。
		if (heapSort.isAlreadySorted()) return;

		heapSort.offices = new Object[a.length];
		heapSort.lastIndex = -1;

		heapSort.assignOffices();
		heapSort.raidAllEmployeesBiggestFirst();
	}
}
