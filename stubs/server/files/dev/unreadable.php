<?xml version="1.0" encoding="utf-8"?>
<apps>
	<app>
		<appname><b>Kitchen Timer</b></appname>
		<appurl><b>market://details?id=com.example.kitchentimer</b></appurl>
		<iconurl><b>http://app-maker.example/dev/images/timer.png</b></iconurl>
	</app>
</apps>
